/*
 * Creates a MapView for Compose and drives its lifecycle from the composition's lifecycle owner.
 * The view is remembered across recompositions and given a generated id. A DisposableEffect keyed
 * on the lifecycle and the view adds an observer that forwards each event to the view. The
 * observer is removed when the effect leaves the composition or either key changes.
 */
package io.mitavik.ui.maps

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.gms.maps.MapView

// Forwards each lifecycle event to the matching MapView lifecycle call
private fun MapView.buildLifecycleObserver() =
    LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                // An empty Bundle is passed, so no saved map state is restored.
                this.onCreate(Bundle())
            }
            Lifecycle.Event.ON_START -> {
                this.onStart()
            }
            Lifecycle.Event.ON_RESUME -> {
                this.onResume()
            }
            Lifecycle.Event.ON_PAUSE -> {
                this.onPause()
            }
            Lifecycle.Event.ON_STOP -> {
                this.onStop()
            }
            // The only other event, ON_ANY, is not dispatched to observers, so the throwing branch
            // is not reached.
            Lifecycle.Event.ON_DESTROY -> {
                this.onDestroy()
            }
            else -> throw IllegalStateException()
        }
    }

@Composable
fun rememberMapViewWithLifecycle(): MapView {
    val context = LocalContext.current
    val mapView = remember {
        MapView(context).apply { id = View.generateViewId() }
    }

    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle, mapView) {
        val lifecycleObserver = mapView.buildLifecycleObserver()
        // Adding the observer replays the events up to the current state, so a map composed on an
        // already resumed screen still receives onCreate, onStart and onResume.
        lifecycle.addObserver(lifecycleObserver)

        onDispose {
            lifecycle.removeObserver(lifecycleObserver)
        }
    }

    return mapView
}
