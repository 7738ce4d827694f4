/*
 * Fills the session detail view from the park view model's actionInfo, and leaves the layout
 * untouched when none is set. The historical argument decides two things: whether the
 * remaining-time counter shows, and whether a QR code is requested. The stop button and progress
 * indicator are always hidden here.
 */
package com.mitavik.android.client.fragment.sessiondetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import app.analytics.events.ActiveSessionFavoriteEvent
import app.binding.ActiveSessionDetailBinding
import app.ui.util.loadQrCode
import com.mitavik.android.client.ClientNavDirections
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.ondemand.legacy.api.OnDemandInjectorUtils
import io.mitavik.ui.extensions.navigateFromFragmentToDirections
import io.mitavik.utils.extensions.viewLifecycle

/**
 * One parking session's details: the session that the active card or the history row put in the
 * park view model, with the account's access code as a QR code while the session runs.
 */
class ParkingSessionDetailFragment : AppBaseFragment() {

    var binding: ActiveSessionDetailBinding by viewLifecycle()

    private val args: ParkingSessionDetailFragmentArgs by navArgs()

    /**
     * Built lazily on first use in onViewCreated, after attach, because requireContext throws
     * before the fragment is attached.
     */
    private val viewModel by lazy { ParkingSessionDetailViewModel(OnDemandInjectorUtils.getOnDemandRepo(requireContext())) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without the container, so the layout's root gets no parent layout params.
        binding = ActiveSessionDetailBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no session, nothing is bound, the favourite buttons get no listeners and no QR code
        // is requested.
        val session = parkViewModel.actionInfo ?: return
        binding.spaceBarInclude.zoneInfo.locationName.text = session.zone?.locationName
        binding.vehicleName.text = session.car?.description
        binding.vehicleTag.text = session.car?.vrn
        session.priceDetail?.let { binding.costView.bindPrice(it) }
        // Remaining time in milliseconds. For example, a stop at 10:30 and now at 10:00 give
        // 1,800,000, and a stop already past gives a negative value.
        binding.sessionTime.setTime(session.stopDateUtc.toInstant().toEpochMilli() - session.nowDateUtc.toInstant().toEpochMilli())
        binding.sessionTime.isVisible = !args.historical
        binding.stopButton.isVisible = false
        binding.sessionDetailProgress.isVisible = false
        // Favorites opens the favourite screen for the session's zone, which it reads from the park view model.
        session.zone?.let { zone ->
            for (button in listOf(binding.favoriteZoneButton, binding.favoriteZoneLargeButton)) {
                button.setOnClickListener {
                    // The zone is stored before the event is logged and before navigating.
                    parkViewModel.zone = zone
                    analyticsLogger.logEvent(ActiveSessionFavoriteEvent(internalZoneCode = zone.internalZoneCode.orEmpty()))
                    navigateFromFragmentToDirections(ClientNavDirections.favoriteZoneFragmentAction())
                }
            }
        }
        // A QR code is requested only for a running session. It is observed with
        // viewLifecycleOwner, so updates stop with the view, and a result with no successful code
        // leaves the QR view as it was.
        if (!args.historical) {
            viewModel.createQRCodeData().observe(viewLifecycleOwner) { result ->
                result.success?.code?.let { binding.qrCode.loadQrCode(it) }
            }
        }
    }
}
