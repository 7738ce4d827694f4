/*
 * The fragment's view is a ComposeView, not inflated XML, and it renders inside AppTheme so that
 * the message components can read theme colours, shapes and dimensions. The column scrolls
 * vertically, fills the width and has a white background, so every message stays reachable on
 * short screens.
 */
package io.mitavik.ui.graph.display

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import io.mitavik.core.theme.AppTheme
import io.mitavik.ui.view.message.MessageComponent
import io.mitavik.ui.view.message.MessageStyle
import io.mitavik.ui.view.message.TextMessageComponent

/**
 * The Compose messages: one titled message in each style, then one with an action.
 */
class ComposeMessageLayoutsFragment : Fragment() {
    /**
     * requireContext needs the fragment to be attached, which holds while onCreateView runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    Column(modifier = Modifier.verticalScroll(rememberScrollState()).fillMaxWidth().background(Color.White)) {
                        // values() follows declaration order, so three messages appear, titled
                        // "INFO", "WARNING" and "ERROR".
                        MessageStyle.values().forEach { style ->
                            TextMessageComponent(style = style, title = style.name, message = "Message")
                        }
                        // MessageComponent passes an empty title, so no title line shows.
                        // isTransparent = false gives the tinted background, and the action's tap
                        // does nothing.
                        MessageComponent(MessageStyle.INFO, message = "Message", actionTitle = "Action", isTransparent = false, onAction = {})
                    }
                }
            }
        }
}
