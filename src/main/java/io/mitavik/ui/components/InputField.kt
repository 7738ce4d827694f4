/*
 * Renders a themed outlined text input with a label, optional password masking and an error
 * caption beneath it. The caller supplies and receives plain String text, while the composable
 * keeps a TextFieldValue internally so the cursor and selection survive recomposition. A
 * LaunchedEffect keyed on value copies caller-driven text changes into that internal state.
 */
package io.mitavik.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import io.mitavik.core.theme.AppTheme

/**
 * The error caption appears only when isInputError is true and errorMessage is non-null; a message
 * on its own shows nothing.
 */
@Composable
fun InputField(
    modifier: Modifier = Modifier,
    value: String = "",
    errorMessage: String? = null,
    label: String,
    isInputError: Boolean = false,
    isSecuredText: Boolean = false,
    enabled: Boolean = true,
    isSingleLine: Boolean = true,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Done,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    trailingIcon: @Composable (() -> Unit)? = null,
    onValueChange: (String) -> Unit
) {
    // Seeded from value on first composition; the field keeps its own text and selection, and a
    // value that the caller changes (a cleared or pasted text) replaces that text.
    var textFieldValueState by remember {
        mutableStateOf(TextFieldValue(value))
    }
    // Runs again whenever value changes. When the caller echoes back what the user just typed, the
    // texts match and the user's selection is kept.
    LaunchedEffect(value) {
        if (value != textFieldValueState.text) {
            // Places a collapsed cursor at the end of the new text, so setting "hello" leaves the
            // cursor at offset 5 and setting "" leaves it at 0.
            textFieldValueState = TextFieldValue(value, TextRange(value.length))
        }
    }

    val typography = AppTheme.typography.materialTypography.body1

    val keyboardOptions = KeyboardOptions(
        keyboardType = keyboardType,
        imeAction = imeAction
    )

    // The masking changes only what is drawn; the text passed to onValueChange stays unmasked.
    val visualTransformation =
        if (isSecuredText) PasswordVisualTransformation() else VisualTransformation.None

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val colors = TextFieldDefaults.outlinedTextFieldColors(
            focusedBorderColor = AppTheme.colors.materialColors.primary,
            errorBorderColor = AppTheme.colors.materialColors.error,
            cursorColor = AppTheme.colors.materialColors.primary,
            textColor = AppTheme.colors.materialColors.primary
        )

        OutlinedTextField(
            value = textFieldValueState,
            onValueChange = {
                textFieldValueState = it
                onValueChange.invoke(it.text)
            },
            modifier = modifier.fillMaxWidth(),
            enabled = enabled,
            textStyle = typography,
            label = {
                Text(
                    text = label,
                    color = if (isInputError) AppTheme.colors.materialColors.error else AppTheme.colors.materialColors.primary
                )
            },
            // Always supplies a trailing slot, even when no icon is given
            trailingIcon = {
                trailingIcon?.invoke()
            },
            isError = isInputError,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = isSingleLine,
            colors = colors
        )

        // Both conditions must hold for the caption row and its trailing spacer to appear.
        if (isInputError && errorMessage != null) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = errorMessage,
                    modifier = Modifier.padding(start = AppTheme.dims.margin_md),
                    color = AppTheme.colors.materialColors.error,
                    style = AppTheme.typography.materialTypography.caption
                )
            }
            // Adds a small gap below the caption and takes up no space when there is no error.
            Spacer(modifier = Modifier.height(AppTheme.dims.margin_xs))
        }
    }
}
