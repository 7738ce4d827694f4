/*
 * Shows a full-height bottom sheet where the user edits map filters: location-type chips, a list
 * of feature toggles and a loading-zone switch. All edits go to a working list of
 * FilteringAttribute copies held in the fragment. Each toggle flips an attribute's enabled flag
 * and calls refreshFragment. That method has MapViewModel recompute the counts, then redraws the
 * chip labels, the feature rows, the loading-zone label and the result count. Filters reach
 * MapViewModel only through a MapAction.UpdateFilters dispatch, sent by the results button or by
 * the reset menu item.
 */
package com.mitavik.android.client.fragment

import app.ui.adapters.FeatureFilterAdapter
import app.ui.adapters.FeatureFilterListener
import android.graphics.Point
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import com.mitavik.parkcolumbus.R
import app.binding.MapFilteringFragmentBinding
import app.filterhelper.FilteringAttributeHelper
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.map.MapAction
import io.mitavik.map.MapViewModel
import io.mitavik.map.ui.filtering.FilteringAttribute
import io.mitavik.map.ui.filtering.FilteringAttributeCode
import io.mitavik.map.ui.filtering.FilteringAttributeType
import io.mitavik.utils.extensions.viewLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MapFilteringFragment : BottomSheetDialogFragment() {
    private val mapViewModel: MapViewModel by navGraphViewModels(R.id.map_graph)

    private var binding by viewLifecycle<MapFilteringFragmentBinding>()
    /**
     * Working filter state; listeners change its entries in place, and refreshFragment replaces
     * the list with whatever filterAttributes returns.
     */
    private var features: List<FilteringAttribute> = emptyList()

    private fun refreshFragment() {
        // Counts are recomputed first, so that every label updated below reads the new numbers.
        features = mapViewModel.filterAttributes(features)
        updateLocationChips()
        updateFeaturesCount()
        updateLoadingZonesLabel()
        updateResultsButton()
    }

    private fun updateFeaturesCount() {
        lifecycleScope.launch(Dispatchers.Main) {
            // The adapter still holds the FEATURE subset taken in setupFeatureList, so this only
            // rebinds those rows against their current state.
            binding.recyclerFeatures.adapter?.notifyDataSetChanged()
        }
    }

    private fun updateLoadingZonesLabel() {
        // If findPrimary returns null, the label shows a count of 0.
        val zones = FilteringAttributeHelper.findPrimary(features)?.count ?: 0
        binding.loadingZoneView
            .text.text = resources.getString(R.string.filtering_count_holder, resources.getString(R.string.show_loading_zones), zones.toString())
    }

    private fun updateLocationChips() {
        // Chips carry no attribute code, so each chip is matched by whether its current label
        // contains the attribute's name; this checks every chip against every attribute.
        binding.chipGroupLocationType.children.forEach {
            features.forEach { a ->
                if (a.type == FilteringAttributeType.LOCATION_TYPE && (it as Chip).text.contains(
                        a.name
                    )
                ) {
                    (it).text =
                        resources.getString(R.string.filtering_count_holder, a.name, a.count.toString())
                }
            }
        }
    }

    private fun updateResultsButton() {
        // The count comes from the working filters, even though they have not been dispatched yet.
        val count = mapViewModel.filterRenderables(filters = features).size
        binding.buttonResults.text = resources.getString(R.string.filtering_show_results, count.toString())
    }

    private fun setupLoadingZonesSwitch() {
        // The flag only hides the container; the switch below is still initialised and wired
        // either way.
        val loadingZonesEnabled =
            ConfigBehavior.isFeatureEnabled(FeatureFlag.ON_DEMAND_FILTERING_LOADING_ZONES_ENABLED)
        if (loadingZonesEnabled) {
            binding.loadingZoneContainer.visibility = View.VISIBLE
        } else {
            binding.loadingZoneContainer.visibility = View.GONE
        }
        // The initial state is set before the listener is attached, so restoring it does not
        // trigger a refresh.
        binding.loadingZoneView.loadingZoneSwitch.isChecked =
            FilteringAttributeHelper.findPrimary(features)?.enabled ?: false
        binding.loadingZoneView.loadingZoneSwitch.setOnCheckedChangeListener { _, isChecked ->
            FilteringAttributeHelper.findPrimary(features)?.apply { enabled = isChecked }
            refreshFragment()
        }
    }

    private fun addLocationTypeChips() {
        features
            .filter { it.type == FilteringAttributeType.LOCATION_TYPE }
            .forEach { feature ->
                val chip = layoutInflater.inflate(
                    R.layout.filtering_chip_view,
                    binding.chipGroupLocationType, false
                ) as Chip

                // Each chip is inflated without attaching and is added to the group only after its
                // label, padding, state and listener are set.
                chip.text =
                    resources.getString(R.string.filtering_count_holder, feature.name, feature.count.toString())
                // Converts 10dp to pixels for the current density, e.g. 10 × 2.0 = 20px on a
                // density-2.0 screen.
                val paddingPixel = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics
                ).toInt()
                chip.setPadding(paddingPixel, 0, paddingPixel, 0)
                // As with the switch, the checked state is set before the listener so that
                // building the chips triggers no refreshes.
                chip.isChecked = feature.enabled
                chip.setOnCheckedChangeListener { _, isChecked ->
                    feature.enabled = isChecked
                    refreshFragment()
                }
                binding.chipGroupLocationType.addView(chip)
            }
    }

    private fun resetSelections() {
        features.forEach { it.enabled = false }
        // Unchecking chips and the switch can fire their listeners, each of which calls
        // refreshFragment, before the final refresh below.
        binding.chipGroupLocationType.children.forEach { (it as Chip).isChecked = false }
        binding.loadingZoneView.loadingZoneSwitch.isChecked = false
        // Unlike single toggles, a reset is sent to the view model at once, without waiting for
        // the results button.
        mapViewModel.dispatch(MapAction.UpdateFilters(features.toMutableList()))
        refreshFragment()
    }

    private fun setupFeatureList() {
        val onDemandFilteringFeatures =
            features.filter { it.type == FilteringAttributeType.FEATURE }
        val featureAdapter = FeatureFilterAdapter(
            onDemandFilteringFeatures,
            object : FeatureFilterListener {
                override fun onFeatureChecked(feature: FilteringAttribute, isChecked: Boolean) {
                    // The edit is applied to the working entry with the same code, not to the
                    // object the adapter passed in.
                    features.firstOrNull { it.code == feature.code }?.enabled = isChecked
                    refreshFragment()
                }
            }
        )
        // Only FEATURE attributes go into this list; location types become chips and the loading
        // zone uses the switch.
        binding.recyclerFeatures.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerFeatures.adapter = featureAdapter
        binding.recyclerFeatures.adapter?.notifyDataSetChanged()
    }

    // Opens the sheet fully at screen height and stops it from being dragged.
    private fun expandBottomSheet() {
        // The cast assumes the dialog is a BottomSheetDialog; design_bottom_sheet is the container
        // view that the Material library uses for the sheet.
        val dialog = dialog as BottomSheetDialog
        val bottomSheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.isDraggable = false
        val displayMetrics = Point()
        // Fills the point with the display size; if any part of the chain is null, the point stays
        // 0 and so does the height.
        activity?.windowManager?.defaultDisplay?.getSize(displayMetrics)
        val height = displayMetrics.y
        val lp = bottomSheet.layoutParams
        // The full display height is used both as the sheet's height and as its peek height, so
        // the sheet opens fully expanded.
        lp.height = height
        dialog.behavior.peekHeight = height
        bottomSheet.layoutParams = lp
        (bottomSheet.parent).requestLayout()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MapFilteringFragmentBinding.inflate(inflater, container, false)

        // Expanding waits until the dialog is shown, because the sheet container is looked up
        // through the dialog at that point.
        dialog?.setOnShowListener {
            expandBottomSheet()
        }

        binding.toolbar.inflateMenu(R.menu.filter_menu)
        binding.toolbar.setNavigationOnClickListener { dialog?.dismiss() }
        // Returns contentLayout, not the binding root, as the fragment's view.
        return binding.contentLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each entry is copied so that edits here do not change the view model's filters until
        // they are dispatched; with no saved filters, a default set is built with two location
        // types, three features and one loading zone.
        features = if (mapViewModel.filters.isNotEmpty()) {
            mapViewModel.filters.map { it.copy() }
        } else {
            listOf(
                FilteringAttribute(
                    name = resources.getString(R.string.filtering_on_street),
                    icon = 0,
                    code = FilteringAttributeCode.ONSTREET,
                    type = FilteringAttributeType.LOCATION_TYPE
                ),
                FilteringAttribute(
                    name = resources.getString(R.string.filtering_off_street),
                    icon = 0,
                    code = FilteringAttributeCode.OFFSTREET,
                    type = FilteringAttributeType.LOCATION_TYPE
                ),
                FilteringAttribute(
                    name = resources.getString(R.string.filtering_accessible),
                    icon = R.drawable.ic_handicap,
                    code = FilteringAttributeCode.DISABLED,
                    type = FilteringAttributeType.FEATURE
                ),
                FilteringAttribute(
                    name = resources.getString(R.string.filtering_charging),
                    icon = R.drawable.ic_evcharge,
                    code = FilteringAttributeCode.CHARGE,
                    type = FilteringAttributeType.FEATURE
                ),
                FilteringAttribute(
                    name = resources.getString(R.string.filtering_valet),
                    icon = R.drawable.ic_valetparking,
                    code = FilteringAttributeCode.VALET,
                    type = FilteringAttributeType.FEATURE
                ),
                FilteringAttribute(
                    name = resources.getString(R.string.filtering_loading_zone),
                    icon = 0,
                    code = FilteringAttributeCode.LOADING,
                    type = FilteringAttributeType.LOADING_ZONE
                )
            )
        }
        // Commits the working filters to the view model and closes the sheet.
        binding.buttonResults.setOnClickListener {
            mapViewModel.dispatch(MapAction.UpdateFilters(features.toMutableList()))
            dismiss()
        }
        // These steps all read features, so they must run after the list above is assigned.
        setupFeatureList()
        addLocationTypeChips()
        setupLoadingZonesSwitch()
        // The toolbar menu inflated in onCreateView is treated as the reset control; every menu
        // item resets.
        binding.toolbar.setOnMenuItemClickListener {
            resetSelections()
            true
        }
        // Runs once at startup so that the counts and the results button show values before the
        // first toggle.
        refreshFragment()
    }

    companion object
}
