/*
 * Builds a scrollable Compose screen that shows the shared button components in the app theme,
 * hosted in a ComposeView that becomes the fragment's view. One remembered boolean holds the
 * loading flag for the last button, and tapping that button flips it. Each flip makes Compose
 * recompose that button with the new value. Every other button has an empty click handler, so
 * those buttons only show how each variant looks.
 */
package io.mitavik.ui.graph.display

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.mitavik.parkcolumbus.R
import io.mitavik.core.theme.AppTheme
import io.mitavik.ui.components.button.Button
import io.mitavik.ui.components.button.ButtonType
import io.mitavik.ui.components.button.ButtonWithLoading
import io.mitavik.ui.components.button.PlainButton
import io.mitavik.ui.components.button.SimpleButton

class ComposeButtonLayoutsFragment : Fragment() {
    /**
     * This is the shared text passed to each labelled button; PlainButton and the icon-only
     * options get no text from it.
     */
    private val buttonLabel = "Button"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // The flag starts as true, so the toggling button first shows as loading. remember
                // keeps the value across recompositions, but it resets when the composition is
                // recreated.
                var loading by remember {
                    mutableStateOf(true)
                }
                AppTheme {
                    // verticalScroll lets the column scroll once the stacked buttons are taller
                    // than the screen. Children are centred horizontally on a white background.
                    Column(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .fillMaxWidth()
                            .background(Color.White),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // No type is passed here, so this button uses whatever default type the
                        // Button component declares.
                        Button(
                            onClick = {},
                            text = buttonLabel
                        )
                        Button(
                            onClick = {},
                            text = buttonLabel,
                            type = ButtonType.Neutral
                        )
                        Button(
                            onClick = {},
                            text = buttonLabel,
                            type = ButtonType.Destructive
                        )
                        Button(
                            onClick = {},
                            text = buttonLabel,
                            type = ButtonType.Informational
                        )
                        // Only onClick is passed, so everything this button shows comes from
                        // PlainButton's own defaults.
                        PlainButton(
                            onClick = {}
                        )
                        // iconData is a Pair built with to, holding the drawable resource first
                        // and the string resource for its description second.
                        Button(
                            onClick = {},
                            text = buttonLabel,
                            iconData = R.drawable.button_icon to R.string.buttonIconDescription
                        )
                        SimpleButton(
                            onClick = {},
                            text = buttonLabel
                        )
                        // No loading argument is passed, so this button relies on the component's
                        // default and does not follow the toggled flag.
                        ButtonWithLoading(
                            onClick = {},
                            modifier = Modifier.fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            text = buttonLabel
                        )
                        // The lambda flips the remembered flag, and this button is the only one
                        // reading it, so each tap switches just this button between loading and
                        // idle.
                        ButtonWithLoading(
                            onClick = { loading = !loading },
                            modifier = Modifier.fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            text = buttonLabel,
                            loading = loading
                        )
                    }
                }
            }
        }
    }
}
