/*
 * Extensions that connect a Toolbar to Navigation and lay Compose content over a fragment's
 * activity. Toolbar setup fails silently: any exception leaves the toolbar unconnected.
 * addContentToFragment creates a ComposeView, applies AppTheme, wraps the content in
 * BottomSheetWrapper and adds the view on top of the activity's content root.
 */
package io.mitavik.ui.extensions

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import io.mitavik.core.theme.AppTheme
import io.mitavik.ui.components.BottomSheetWrapper

fun NavController.setupToolbarWithNavController(toolbar: Toolbar) {
    try {
        // The configuration is built from the graph, so the graph's start destination counts as
        // top-level and shows no Up arrow. Reading graph throws if no graph is set, and the catch
        // absorbs that.
        val appBarConfiguration = AppBarConfiguration.Builder(graph).build()
        NavigationUI.setupWithNavController(toolbar, this, appBarConfiguration)
    } catch (e: Exception) {
        // ignore
    }
}

fun Fragment.setupToolbarWithFragment(toolbar: Toolbar) {
    try {
        findNavController().setupToolbarWithNavController(toolbar)
    } catch (e: Exception) {
        // ignore
    }
}

fun Fragment.addContentToFragment(content: @Composable (() -> Unit) -> Unit, dismissAction: () -> Unit) {
    addContentToView(requireActivity().findViewById<View>(android.R.id.content) as ViewGroup, content, dismissAction)
}

private fun addContentToView(viewGroup: ViewGroup, content: @Composable (() -> Unit) -> Unit, dismissAction: () -> Unit) {
    val context = viewGroup.context
    val view = ComposeView(context)
    view.setContent {
        AppTheme {
            BottomSheetWrapper(viewGroup, view, content, dismissAction)
        }
    }

    viewGroup.addView(view)
}

fun AppCompatActivity.asLifecycleOwner(): LifecycleOwner = this
