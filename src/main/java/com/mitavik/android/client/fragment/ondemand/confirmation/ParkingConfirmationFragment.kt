/*
 * Shows the confirmation list for the park view model's zone and active request, then submits that
 * request through the parking sessions repository. On success the request is reset and the user
 * moves on to the parking session screen. On failure the Park button and loader are restored and
 * the message goes out as a toast through the zone view model. Each change row in the list goes
 * back one screen.
 */
package com.mitavik.android.client.fragment.ondemand.confirmation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ExtendConfirmationBinding
import app.parking.BillingSelection
import app.parking.ParkingMessage
import app.parking.ParkingSessionBase
import app.parking.ParkingSessionDetails
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.ondemand.legacy.api.OnDemandInjectorUtils
import com.mitavik.parkcolumbus.R
import io.mitavik.ui.extensions.navigateBack
import io.mitavik.utils.extensions.viewLifecycle
import kotlinx.coroutines.launch

/**
 * The legacy checkout's confirmation step: the zone detail's duration, price and payment method
 * from parkViewModel's active request, and the vehicle; Park posts the request as a new session.
 */
class ParkingConfirmationFragment : AppBaseFragment(), ConfirmationItemAdapter.ConfirmationChangeListener {
    private var binding: ExtendConfirmationBinding by viewLifecycle()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ExtendConfirmationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val request = parkViewModel.activeRequest
        val zone = parkViewModel.zone
        // The list order is fixed: session details come first, then the price message, and the
        // billing row is appended only when a billing method is set.
        val items = arrayListOf<ParkingSessionBase>(
            ParkingSessionDetails(zone.locationName, zone.parkInfo, request.parkingStopTimeUtc, request.durationInMinutes, appContext = requireContext()),
            ParkingMessage(requireContext(), zone.parkInfo, request.priceDetail, getString(R.string.price_title))
        )
        parkViewModel.billingMethod?.let { items.add(BillingSelection(it)) }
        binding.confirmationRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.confirmationRecycler.adapter = ConfirmationItemAdapter(items, this)
        parkViewModel.vehicle?.let { binding.vehicleLpn.setupCarInfo(it) }
        // The loader stays hidden until Park is tapped.
        binding.extendConfirmationLoader.visibility = View.GONE
        binding.parkButton.setOnClickListener { park() }
    }

    private fun park() {
        // The button is disabled before the request is posted, so a second tap cannot start
        // another post while this one runs; only a failure enables it again.
        binding.parkButton.isEnabled = false
        binding.extendConfirmationLoader.visibility = View.VISIBLE
        val repository = OnDemandInjectorUtils.getParkingSessionsRepo(requireContext())
        // Collection runs in the view's lifecycle scope, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // A result with no value, no error and no exception, such as a loading result, changes
            // nothing on screen.
            repository.createParkingSession(parkViewModel.activeRequest).collect { result ->
                if (result.hasValue()) {
                    // The request is reset before navigating, so the next checkout starts from a
                    // fresh request.
                    parkViewModel.resetParkingRequest()
                    findNavController().navigate(R.id.action_confirmation_to_parkingSessionFragment)
                } else if (result.hasError() || result.hasException()) {
                    binding.parkButton.isEnabled = true
                    binding.extendConfirmationLoader.visibility = View.GONE
                    // When a result holds both, the error's message is shown rather than the
                    // exception's.
                    zoneViewModel.value.toastLiveData.value =
                        if (result.hasError()) result.error.message else result.exception.message
                }
            }
        }
    }

    /**
     * Duration, price and payment changes all return to the previous screen.
     */
    override fun onChangeDuration() {
        findNavController().navigateBack()
    }

    override fun onChangePrice() {
        findNavController().navigateBack()
    }

    override fun onChangePayment() {
        findNavController().navigateBack()
    }
}
