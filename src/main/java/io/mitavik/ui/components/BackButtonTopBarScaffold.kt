/*
 * Builds a Material Scaffold whose top bar shows a title and, unless hidden, a back arrow that
 * calls the caller's callback, with the caller's content as the body.
 */
package io.mitavik.ui.components

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.mitavik.core.theme.AppTheme
import com.mitavik.parkcolumbus.R

/**
 * The color defaults read AppTheme.colors during composition. When hideBackButton is true, the
 * navigation icon slot composes nothing.
 */
@Composable
fun BackButtonTopBarScaffold(
    modifier: Modifier = Modifier,
    title: String,
    titleTextColor: Color = AppTheme.colors.standardTextColor,
    iconTint: Color = AppTheme.colors.standardTextColor,
    barBackgroundColor: Color = Color.White,
    onBackButtonPressed: () -> Unit,
    hideBackButton: Boolean = false,
    content: @Composable () -> Unit = {},
) {
    // The modifier goes to the whole Scaffold, not to the top bar.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopBar(
                text = title,
                textColor = titleTextColor,
                backgroundColor = barBackgroundColor,
                navigationIcon = {
                    if (!hideBackButton) {
                        // The "backButton" test tag lets UI tests find the button. The minimum
                        // size keeps its touch target at least 48 by 48 dp.
                        IconButton(
                            onClick = onBackButtonPressed,
                            modifier = Modifier
                                .testTag("backButton")
                                .defaultMinSize(minWidth = 48.dp, minHeight = 48.dp)
                                .layoutId("topBar"),
                        ) {
                            // The content description comes from a string resource, so screen
                            // readers announce the button in the app's language.
                            Icon(
                                Icons.Default.ArrowBack,
                                contentDescription = stringResource(R.string.back_button_description),
                                tint = iconTint,
                            )
                        }
                    }
                },
            )
        },
    ) {
        // The Scaffold's padding values are not passed on, so content is not inset for the top
        // bar's height.
        content()
    }
}
