/*
 * Drives a search bar that switches between a tappable results state and an editable zone-number
 * input, with an optional filter button. showSearchResults shows a disabled text field under a
 * clickable overlay, and only the overlay is exposed to accessibility. showSearchInput hides the
 * overlay, enables the field for typing and shows the close button. setFilterVisible and
 * setFilterState toggle the filter button, its applied indicator and its spoken label. setListener
 * maps the close, filter and search clicks onto the given LifecycleCallbacks.
 */
package io.mitavik.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.callbacks.LifecycleCallbacks
import databinding.ViewParkSearchBarV2Binding
import com.mitavik.parkcolumbus.R

class ParkSearchBarV2View @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var binding = ViewParkSearchBarV2Binding.inflate(LayoutInflater.from(context), this, true)
    private val unappliedText = context.getString(R.string.filters_unapplied)
    private val appliedText = context.getString(R.string.filters_applied)

    /**
     * Leaves the overlay's click listener as it is. After showSearchInput has cleared it,
     * setListener must be called again for overlay taps to work.
     */
    fun showSearchResults() {
        binding.searchOverlay.visibility =
            VISIBLE
        binding.enterZoneNumberText.visibility =
            VISIBLE
        binding.searchIcon.visibility =
            VISIBLE
        binding.enterZoneNumberText.isEnabled =
            false
        binding.enterZoneNumberText.importantForAccessibility =
            IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.searchIcon.importantForAccessibility =
            IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.searchOverlay.importantForAccessibility =
            IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    fun setFilterVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.filterButton.visibility =
                VISIBLE
            binding.filterSeparator.visibility =
                VISIBLE
            binding.closeButton.visibility =
                GONE
        } else {
            binding.filterButton.visibility =
                GONE
            binding.filterSeparator.visibility =
                GONE
            binding.closeButton.visibility =
                GONE

            // Resets the spoken label to unapplied while the button is hidden, but leaves
            // filterAppliedIndicator as it was.
            binding.filterButton.contentDescription = unappliedText
        }
    }

    fun getSearchView(): EditText {
        return binding.enterZoneNumberText
    }

    fun showSearchInput() {
        binding.searchOverlay
            .setOnClickListener(null)
        binding.searchOverlay.visibility =
            GONE
        // Sets the keyboard action to search, so the field's editor action listener receives
        // IME_ACTION_SEARCH.
        binding.enterZoneNumberText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.enterZoneNumberText.isEnabled = true
        binding.enterZoneNumberText.visibility = VISIBLE
        binding.enterZoneNumberText.requestFocus()
        binding.closeButton.visibility =
            VISIBLE
        binding.searchIcon.visibility =
            GONE
        binding.filterButton.visibility =
            GONE
        binding.filterSeparator.visibility =
            GONE
        binding.enterZoneNumberText.importantForAccessibility =
            IMPORTANT_FOR_ACCESSIBILITY_YES
        binding.searchIcon.importantForAccessibility =
            IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.searchOverlay.importantForAccessibility =
            IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    fun setFilterState(isFiltered: Boolean) {
        if (isFiltered) {
            binding.filterAppliedIndicator.visibility =
                VISIBLE
            binding.filterButton.contentDescription = appliedText
        } else {
            binding.filterAppliedIndicator.visibility =
                GONE
            binding.filterButton.contentDescription = unappliedText
        }

        // Restores the text field and search icon and hides the close button. The overlay, the
        // enabled state and the accessibility flags are left unchanged.
        binding.enterZoneNumberText.visibility = VISIBLE
        binding.closeButton.visibility =
            GONE
        binding.searchIcon.visibility =
            VISIBLE
    }

    /**
     * Close fires onStart and the filter button fires onStop. The icon, the container and the
     * overlay all fire onFinish.
     */
    fun setListener(progressBarClick: LifecycleCallbacks) {
        binding.closeButton.setOnClickListener { progressBarClick.onStart() }
        binding.filterButton.setOnClickListener { progressBarClick.onStop() }
        binding.searchIcon.setOnClickListener { progressBarClick.onFinish() }
        binding.searchContainer.setOnClickListener { progressBarClick.onFinish() }
        binding.searchOverlay.setOnClickListener { progressBarClick.onFinish() }
    }
}
