/*
 * Shows thirteen parking-filter toggles and keeps them in step with
 * parkViewModel.filterPreferences, which holds a separate venue-prefixed field for each filter.
 * The fromVenueMap navigation argument picks which set is used. onStart loads the stored values
 * into the toggles. The results button writes the toggles back before navigating up, while the
 * toolbar menu clears both the stored values and the toggles at once. Toggle changes are stored
 * only through the results button, so leaving with the navigation icon keeps the stored
 * preferences as they were.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.ReservationFilterBinding
import io.mitavik.ui.extensions.safeNavigateUp
import io.mitavik.utils.extensions.viewLifecycle
import parking.ParkingSession
import com.mitavik.parkcolumbus.R

class ReservationFilterFragment : AppBaseFragment() {
    /**
     * Holds the ParkingSession object itself; here it is used only to call setFlag(true) when the
     * selections are reset.
     */
    private var data = ParkingSession
    val args: ReservationFilterFragmentArgs by navArgs()
    private val bindingDelegate = viewLifecycle<ReservationFilterBinding>()
    var binding: ReservationFilterBinding by bindingDelegate
    private var count = 0
    /**
     * Saved and restored under the key "prePopulated", so it survives recreation of the fragment.
     */
    private var prePopulated = false
    private var fromVenueMap = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState.
            prePopulated = savedInstanceState.getBoolean("prePopulated", false)
        }
        count = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ReservationFilterBinding.inflate(inflater)
        setHasOptionsMenu(true)
        // The menu is inflated straight onto the toolbar; the click listener set in onViewCreated
        // ignores which item was tapped and always resets.
        binding.toolbar.inflateMenu(R.menu.filter_menu)
        binding.toolbar.setNavigationOnClickListener {
            findNavController().safeNavigateUp()
        }
        // Read on each view creation, before onStart calls loadCurrentOptions, which branches on
        // it.
        fromVenueMap = args.fromVenueMap

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("prePopulated", prePopulated)
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so returning to this screen reloads the toggles from the stored
        // preferences and drops any toggle changes that were not applied.
        loadCurrentOptions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setOnMenuItemClickListener {
            // Returning true marks the menu click as handled.
            resetSelections()
            true
        }
        binding.resultsButton.setOnClickListener {
            // The preferences are written before navigating up, so the previous screen reads the
            // new values.
            writeFiltersToPMPrefs()
            findNavController().safeNavigateUp()
        }
    }

    // Venue map filters are stored separately from the regular ones.
    private fun loadCurrentOptions() {
        // Both branches set the same thirteen toggles. A new filter needs a matching line here, in
        // resetSelections and in writeFiltersToPMPrefs for both the venue and the regular fields.
        if (fromVenueMap) {
            binding.coveredParking.setChecked(parkViewModel.filterPreferences.venueCoveredParking)
            binding.securityGuardOnSite.setChecked(parkViewModel.filterPreferences.venueSecurityGuardOnSite)
            binding.inAndOutAllowed.setChecked(parkViewModel.filterPreferences.venueInAndOutAllowed)
            binding.evChargingAvailable.setChecked(parkViewModel.filterPreferences.venueEvChargingAvailable)
            binding.valet.setChecked(parkViewModel.filterPreferences.venueValet)
            binding.selfPark.setChecked(parkViewModel.filterPreferences.venueSelfPark)
            binding.handicapAccessible.setChecked(parkViewModel.filterPreferences.venueHandicapAccessible)
            binding.tailgatingAllowed.setChecked(parkViewModel.filterPreferences.venueTailgatingAllowed)
            binding.paved.setChecked(parkViewModel.filterPreferences.venuePaved)
            binding.mobilePermitAccepted.setChecked(parkViewModel.filterPreferences.venueMobilePermitAccepted)
            binding.oversizedVehicle.setChecked(parkViewModel.filterPreferences.venueOversizedVehicle)
            binding.motorcycleParking.setChecked(parkViewModel.filterPreferences.venueMotorcycleParking)
            binding.airportShuttle.setChecked(parkViewModel.filterPreferences.venueAirportShuttle)
        } else {
            binding.coveredParking.setChecked(parkViewModel.filterPreferences.coveredParking)
            binding.securityGuardOnSite.setChecked(parkViewModel.filterPreferences.securityGuardOnSite)
            binding.inAndOutAllowed.setChecked(parkViewModel.filterPreferences.inAndOutAllowed)
            binding.evChargingAvailable.setChecked(parkViewModel.filterPreferences.evChargingAvailable)
            binding.valet.setChecked(parkViewModel.filterPreferences.valet)
            binding.selfPark.setChecked(parkViewModel.filterPreferences.selfPark)
            binding.handicapAccessible.setChecked(parkViewModel.filterPreferences.handicapAccessible)
            binding.tailgatingAllowed.setChecked(parkViewModel.filterPreferences.tailgatingAllowed)
            binding.paved.setChecked(parkViewModel.filterPreferences.paved)
            binding.mobilePermitAccepted.setChecked(parkViewModel.filterPreferences.mobilePermitAccepted)
            binding.oversizedVehicle.setChecked(parkViewModel.filterPreferences.oversizedVehicle)
            binding.motorcycleParking.setChecked(parkViewModel.filterPreferences.motorcycleParking)
            binding.airportShuttle.setChecked(parkViewModel.filterPreferences.airportShuttle)
        }
    }

    private fun resetSelections() {
        // Unlike toggling, a reset writes false to the stored preferences immediately, so the
        // cleared filters remain stored even if the user then leaves with the navigation icon.
        if (fromVenueMap) {
            parkViewModel.filterPreferences.venueCoveredParking = false
            parkViewModel.filterPreferences.venueSecurityGuardOnSite = false
            parkViewModel.filterPreferences.venueInAndOutAllowed = false
            parkViewModel.filterPreferences.venueEvChargingAvailable = false
            parkViewModel.filterPreferences.venueValet = false
            parkViewModel.filterPreferences.venueSelfPark = false
            parkViewModel.filterPreferences.venueHandicapAccessible = false
            parkViewModel.filterPreferences.venueTailgatingAllowed = false
            parkViewModel.filterPreferences.venuePaved = false
            parkViewModel.filterPreferences.venueMobilePermitAccepted = false
            parkViewModel.filterPreferences.venueOversizedVehicle = false
            parkViewModel.filterPreferences.venueMotorcycleParking = false
            parkViewModel.filterPreferences.venueAirportShuttle = false
        } else {
            parkViewModel.filterPreferences.coveredParking = false
            parkViewModel.filterPreferences.securityGuardOnSite = false
            parkViewModel.filterPreferences.inAndOutAllowed = false
            parkViewModel.filterPreferences.evChargingAvailable = false
            parkViewModel.filterPreferences.valet = false
            parkViewModel.filterPreferences.selfPark = false
            parkViewModel.filterPreferences.handicapAccessible = false
            parkViewModel.filterPreferences.tailgatingAllowed = false
            parkViewModel.filterPreferences.paved = false
            parkViewModel.filterPreferences.mobilePermitAccepted = false
            parkViewModel.filterPreferences.oversizedVehicle = false
            parkViewModel.filterPreferences.motorcycleParking = false
            parkViewModel.filterPreferences.airportShuttle = false
        }

        // The same thirteen views serve both preference sets, so they are cleared whichever branch
        // ran.
        binding.coveredParking.setChecked(false)
        binding.securityGuardOnSite.setChecked(false)
        binding.inAndOutAllowed.setChecked(false)
        binding.evChargingAvailable.setChecked(false)
        binding.valet.setChecked(false)
        binding.selfPark.setChecked(false)
        binding.handicapAccessible.setChecked(false)
        binding.tailgatingAllowed.setChecked(false)
        binding.paved.setChecked(false)
        binding.mobilePermitAccepted.setChecked(false)
        binding.oversizedVehicle.setChecked(false)
        binding.motorcycleParking.setChecked(false)
        binding.airportShuttle.setChecked(false)
        // Called only on reset; writeFiltersToPMPrefs does not call it.
        data.setFlag(true)
    }

    private fun writeFiltersToPMPrefs() {
        // Every toggle is copied, including unchanged ones, so the stored set for the chosen
        // branch always matches the screen afterwards.
        if (fromVenueMap) {
            parkViewModel.filterPreferences.venueCoveredParking = binding.coveredParking.isChecked()
            parkViewModel.filterPreferences.venueSecurityGuardOnSite = binding.securityGuardOnSite.isChecked()
            parkViewModel.filterPreferences.venueInAndOutAllowed = binding.inAndOutAllowed.isChecked()
            parkViewModel.filterPreferences.venueEvChargingAvailable = binding.evChargingAvailable.isChecked()
            parkViewModel.filterPreferences.venueValet = binding.valet.isChecked()
            parkViewModel.filterPreferences.venueSelfPark = binding.selfPark.isChecked()
            parkViewModel.filterPreferences.venueHandicapAccessible = binding.handicapAccessible.isChecked()
            parkViewModel.filterPreferences.venueTailgatingAllowed = binding.tailgatingAllowed.isChecked()
            parkViewModel.filterPreferences.venuePaved = binding.paved.isChecked()
            parkViewModel.filterPreferences.venueMobilePermitAccepted = binding.mobilePermitAccepted.isChecked()
            parkViewModel.filterPreferences.venueOversizedVehicle = binding.oversizedVehicle.isChecked()
            parkViewModel.filterPreferences.venueMotorcycleParking = binding.motorcycleParking.isChecked()
            parkViewModel.filterPreferences.venueAirportShuttle = binding.airportShuttle.isChecked()
        } else {
            parkViewModel.filterPreferences.coveredParking = binding.coveredParking.isChecked()
            parkViewModel.filterPreferences.securityGuardOnSite = binding.securityGuardOnSite.isChecked()
            parkViewModel.filterPreferences.inAndOutAllowed = binding.inAndOutAllowed.isChecked()
            parkViewModel.filterPreferences.evChargingAvailable = binding.evChargingAvailable.isChecked()
            parkViewModel.filterPreferences.valet = binding.valet.isChecked()
            parkViewModel.filterPreferences.selfPark = binding.selfPark.isChecked()
            parkViewModel.filterPreferences.handicapAccessible = binding.handicapAccessible.isChecked()
            parkViewModel.filterPreferences.tailgatingAllowed = binding.tailgatingAllowed.isChecked()
            parkViewModel.filterPreferences.paved = binding.paved.isChecked()
            parkViewModel.filterPreferences.mobilePermitAccepted = binding.mobilePermitAccepted.isChecked()
            parkViewModel.filterPreferences.oversizedVehicle = binding.oversizedVehicle.isChecked()
            parkViewModel.filterPreferences.motorcycleParking = binding.motorcycleParking.isChecked()
            parkViewModel.filterPreferences.airportShuttle = binding.airportShuttle.isChecked()
        }
    }

    companion object
}
