/*
 * A FrameLayout holding the park search layout: a SearchView plus a title text, a background, a
 * filter button, a filter indicator and a display mode group. Building the view expands the
 * SearchView and shows the title and background. Callers then toggle the filter button and
 * indicator, set the title text and register a ProgressBarListener for the back and filter
 * buttons.
 */
package com.mitavik.android.client.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.compose.runtime.internal.StabilityInferred
import app.binding.ParkBarBinding
import com.mitavik.parkcolumbus.R

@StabilityInferred(parameters = 0)
class ParkSearchBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ParkBarBinding.inflate(LayoutInflater.from(context), this, true)

    var searchView: SearchView

    init {
        searchView = binding.searchView
        // The SearchView opens expanded, with its text field ready, instead of starting as an
        // icon.
        searchView.onActionViewExpanded()
        showSearchFields()
        searchView = (binding.searchView ?: SearchView(context))
    }

    fun showSearchFields() {
        binding.enterZoneNumberText.visibility = View.VISIBLE
        binding.searchBackgroundView.visibility = View.VISIBLE
    }

    fun setSecondaryFieldVisible(visible: Boolean) {
        binding.filterButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setSearchTitle() {
        binding.enterZoneNumberText.text = resources.getString(R.string.reservation_search_title)
    }

    /**
     * Besides setting the indicator, this always shows the title and background and hides the
     * display mode group, whatever their earlier state.
     */
    fun setFilterState(activeFilters: Boolean) {
        binding.filtersActiveIcon.visibility = if (activeFilters) View.VISIBLE else View.GONE
        binding.enterZoneNumberText.visibility = View.VISIBLE
        binding.displayModeGroup.visibility = View.GONE
        binding.searchBackgroundView.visibility = View.VISIBLE
    }

    /**
     * The back button triggers the first callback and the filter button the second. A later call
     * replaces both click listeners.
     */
    fun setListener(progressBarClick: ProgressBarListener) {
        binding.backButtonBar.setOnClickListener { progressBarClick.onProgressBarFirstClick() }
        binding.filterButton.setOnClickListener { progressBarClick.onProgressBarSecondClick() }
    }

    interface ProgressBarListener {
        fun onProgressBarFirstClick()
        fun onProgressBarSecondClick()
    }
}
