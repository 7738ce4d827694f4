/*
 * Shows a Compose modal bottom sheet inside a view that the caller places in a parent ViewGroup.
 * The sheet opens once on first composition. The back button, the content's dismiss callback and
 * the sheet's own gestures all end in the Hidden state, which the effect watches in order to
 * remove the view.
 */
package io.mitavik.ui.components

import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import io.mitavik.core.theme.AppTheme
import kotlinx.coroutines.launch

@Composable
fun BottomSheetWrapper(
    parent: ViewGroup,
    composeView: ComposeView,
    content: @Composable (dismiss: () -> Unit) -> Unit,
    dismissAction: () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val modalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // Tells the starting Hidden state, which must call show(), apart from a later Hidden that
    // means the sheet has closed.
    var isSheetOpened by remember { mutableStateOf(false) }
    // Set before hide() so that the effect skips dismissAction when the content closed the sheet
    // itself.
    var dismissedByContent by remember { mutableStateOf(false) }

    ModalBottomSheetLayout(
        sheetContent = {
            content {
                coroutineScope.launch {
                    dismissedByContent = true
                    modalBottomSheetState.hide()
                }
            }
        },
        sheetState = modalBottomSheetState,
        sheetShape = AppTheme.shapes.bottomSheet,
        sheetBackgroundColor = Color.Transparent,
        content = {},
    )

    // Back only hides the sheet, and the effect then removes the view and calls dismissAction,
    // since dismissedByContent stays false.
    BackHandler {
        coroutineScope.launch {
            modalBottomSheetState.hide()
        }
    }

    // Shows the sheet on first composition; once it is hidden again, removes the view
    // and notifies the caller unless the content dismissed it itself.
    LaunchedEffect(key1 = modalBottomSheetState.currentValue) {
        when (modalBottomSheetState.currentValue) {
            ModalBottomSheetValue.Hidden -> {
                if (isSheetOpened) {
                    parent.removeView(composeView)
                    if (!dismissedByContent) {
                        dismissAction.invoke()
                    }
                } else {
                    isSheetOpened = true
                    modalBottomSheetState.show()
                }
            }
            else -> Unit
        }
    }
}
