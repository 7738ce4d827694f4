/*
 * Fragment base that creates a shared idling resource on first use and lets subclasses report idle
 * or busy state to it for UI tests.
 */
package io.mitavik.ui.fragment

import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import io.mitavik.ui.testing.IdlingState
import io.mitavik.ui.testing.SimpleIdlingResource
import io.mitavik.ui.testing.SimpleIdlingResourceProvider

open class IdlingFragment : Fragment() {

    @get:VisibleForTesting open var idlingResource: SimpleIdlingResource? = null
        get() {
            if (field == null) {
                // Fills the field on first read; a value assigned earlier, for example by a test,
                // is kept.
                field = SimpleIdlingResourceProvider.getIdlingResource()
            }
            return field
        }

    fun setIdlingState(idlingState: IdlingState) {
        // Has an effect only if the provider returned a resource.
        idlingResource?.setIdlingState(idlingState)
    }
}
