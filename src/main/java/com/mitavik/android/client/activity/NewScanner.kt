/*
 * Runs a camera barcode scanner screen that waits for exactly one barcode and then acts on it
 * according to a mode number taken from the navigation arguments. onViewCreated wires the texture,
 * viewfinder and bounding-box views to a CameraSourceManager fed by a shared BarcodeAnalyzer, and
 * starts the camera once the surface is available. A collector launched in onCreate reads the
 * analyzer's results, stops the camera on a single hit and passes it to handleResult. handleResult
 * then starts an offstreet ticket session, resolves a zone from a QR link, stores the value in the
 * view model, or returns it as a fragment result, and navigates away.
 */
package com.mitavik.android.client.activity

import android.os.Bundle
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.navArgs

import com.mitavik.android.client.api.OffstreetSessionInfo
import com.mitavik.android.client.api.repo.ParkingSessionRepo
import com.mitavik.android.client.fragment.AppBaseFragment

import io.mitavik.analytics.constants.ZoneSelectMethod
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.cameraanalyzer.CameraSourceManager
import io.mitavik.cameraanalyzer.analyzers.Barcode
import io.mitavik.cameraanalyzer.analyzers.BarcodeAnalyzer
import io.mitavik.cameraanalyzer.views.AutoFitTextureView
import io.mitavik.cameraanalyzer.views.BoundingBoxView
import io.mitavik.cameraanalyzer.views.ViewFinderView
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.ui.extensions.navigateFromFragmentToDeepLinkWithOptions
import io.mitavik.ui.extensions.navigateFromFragmentToDirections
import io.mitavik.ui.extensions.navigateFromFragmentToDirectionsWithOptions
import io.mitavik.ui.extensions.popBackStackFromFragment

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext

import logging.Logger

import app.parking.callbacks.ZoneListCallback

import cameraview.CameraViewBinding

import deeplink.ParkingLinks

import util.result.ResourceState

import com.mitavik.parkcolumbus.R

class NewScanner : AppBaseFragment(), ActivityCompat.OnRequestPermissionsResultCallback {

    private lateinit var textureView: AutoFitTextureView
    private lateinit var viewFinderView: ViewFinderView
    private lateinit var boundingBoxView: BoundingBoxView
    /**
     * Assigned only in onViewCreated, and only when the view has a display; startCamera and the
     * result collector both rely on that assignment having happened.
     */
    lateinit var camera2SourceManager: CameraSourceManager
    /**
     * Stays 0 until onViewCreated copies it from the navigation arguments; handleResult does
     * nothing for values outside 0 to 3.
     */
    private var scannerMode: Int = 0
    val scannerArgs: ScannerArgs by navArgs()
    /**
     * One analyzer instance is shared by the camera manager, the viewfinder setup and the
     * collector in onCreate, so results come from the frames this screen's camera produces.
     */
    private val barcodeAnalyzer = BarcodeAnalyzer()

    private fun startCamera() {
        // Called from the surface callback, from onResume and from the mode 1 rescan path.
        camera2SourceManager.start(ResourceState.Loading, textureView)
    }

    /**
     * Acts on a single scanned barcode according to the current scanner mode.
     */
    fun handleResult(barcode: Barcode) {
        when (scannerMode) {
            0 -> {
                parkViewModel.startOffstreetTicketParking(
                    barcode.rawValue,
                    object : ParkingSessionRepo.OffstreetSessionStartListener {

                        override fun onError(errorMessage: String) {
                            // Callbacks can arrive after the fragment is detached, where
                            // requireContext and navigation would throw, so they are ignored then.
                            if (!isAdded) return
                            popBackStackFromFragment()
                            Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show()
                        }

                        override fun onSuccess(info: OffstreetSessionInfo?) {
                            if (!isAdded) return
                            // The barcode is stored only after the session start succeeds, not
                            // when the scan happens.
                            parkViewModel.setScannedBarcode(barcode.rawValue)

                            // With the flag on, a deep link to sessions is opened and
                            // ondemand_graph is popped inclusively; otherwise the parking session
                            // action is used and the stack is popped up to the zone detail
                            // fragment inclusively.
                            if (ConfigBehavior.isFeatureEnabled(FeatureFlag.NEW_ONDEMAND_ENABLED)) {
                                with(
                                    ParkingLinks.sessions()
                                ) {
                                    navigateFromFragmentToDeepLinkWithOptions(
                                        this,
                                        NavOptions.Builder()
                                            .setPopUpTo(R.id.ondemand_graph, true, false)
                                            .build()
                                    )
                                }
                            } else {
                                navigateFromFragmentToDirectionsWithOptions(
                                    ScannerDirections.actionGlobalParkingSessionFragment(),
                                    NavOptions.Builder().setPopUpTo(
                                        R.id.onDemandZoneDetailInfoFragment,
                                        true,
                                        false
                                    )
                                        .build()
                                )
                            }
                        }
                    }
                )
            }
            1 -> {
                // A value without this host path is treated as a failed scan: the camera, already
                // stopped by the collector, is restarted so the user can try again.
                if (barcode.rawValue.contains("us.qr-host.example/qr/")) {
                    // The zone code follows the "/qr/" segment of the scanned link.
                    val index = barcode.rawValue.indexOf("/qr/") + 4
                    val qrcode = barcode.rawValue.substring(index)
                    parkViewModel.getZoneForQRCode(qrcode, object : ZoneListCallback {
                        override fun onError(errorMessage: String) {
                            if (!isAdded) return
                            popBackStackFromFragment()
                            Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show()
                        }

                        override fun onSuccess(zones: ArrayList<Zone>) {
                            if (!isAdded) return
                            if (zones.isNotEmpty()) {
                                // When several zones are returned, only the first one is opened.
                                safelyOpenZone(
                                    zones.first(),
                                    qrcode,
                                    ZoneSelectMethod.QR_SCAN
                                )
                            } else {
                                // An empty list is treated like an error: the screen is left and a
                                // fixed message is shown.
                                popBackStackFromFragment()
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.error_scanner_no_zones_found), Toast.LENGTH_LONG
                                ).show()
                            }
                        }

                    })
                } else {
                    startCamera()
                    Toast.makeText(requireContext(), getString(R.string.error_scan_failed), Toast.LENGTH_LONG).show()
                }
            }
            2 -> {
                // Mode 2 hands the value back through the shared view model before popping the
                // scanner.
                parkViewModel.setScannedBarcode(barcode.rawValue)
                val direction = ScannerDirections.actionScannerPop()
                navigateFromFragmentToDirections(direction)
            }
            3 -> {
                // Mode 3 hands the value back as a fragment result; a listener must use the key
                // "scanner_result" and read "barcode_value".
                setFragmentResult("scanner_result", bundleOf("barcode_value" to barcode.rawValue))
                navigateFromFragmentToDirections(ScannerDirections.actionScannerPop())
            }
            else -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Collection runs only while the fragment is at least started and is suspended otherwise.
        lifecycleScope.launchWhenStarted {
            // distinctUntilChanged drops an emission equal to the previous one, so the same result
            // is not handled twice in a row.
            barcodeAnalyzer.resultsFlow.distinctUntilChanged().collect { barcodes ->
                withContext(Dispatchers.Main) {
                    if (barcodes.hasResult && barcodes.data.isNotEmpty()) {
                        // Several barcodes in one frame only produce a short toast; the camera
                        // keeps running so the user can re-aim.
                        if (barcodes.data.size > 1) {
                            Toast.makeText(requireContext(), getString(R.string.error_multiple_barcode), Toast.LENGTH_SHORT).show()
                        } else {
                            // The camera is stopped before handling, so no further results arrive
                            // while the network call or navigation is under way.
                            camera2SourceManager.stop()
                            handleResult(barcodes.data.first())
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_test_barcode_scanning, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // If onViewCreated never assigned the views, the lateinit access throws and is swallowed;
        // otherwise clearing the callbacks drops lambdas that refer to this fragment.
        try {
            textureView.surfaceAvailable = null
            viewFinderView.viewReady = null
        } catch (ignored: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // Covers a surface that already exists on resume; otherwise the surfaceAvailable callback
        // set in onViewCreated starts the camera.
        if (textureView.isAvailable) {
            startCamera()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        scannerMode = scannerArgs.scannerMode

        textureView = view.findViewById(R.id.texture_view)
        viewFinderView = view.findViewById(R.id.zxing_viewfinder_view)
        boundingBoxView = view.findViewById(R.id.bounding_box_view)

        // The camera setup needs the view's display; without one, an InflateException is logged
        // and the screen is left, so the camera manager is never created.
        view.display?.also { display ->
            CameraViewBinding(textureView, viewFinderView, boundingBoxView, display)

            camera2SourceManager = CameraSourceManager.create(
                textureView,
                lifecycle,
                display,
                requireContext(),
                barcodeAnalyzer
            )

            CameraSourceManager.setupViewFinder(viewFinderView, barcodeAnalyzer)
            // Only a true value starts the camera; losing the surface does not stop it here.
            textureView.surfaceAvailable = { available: Boolean ->
                if (available) {
                    startCamera()
                }
            }
        } ?: run {
            Logger.d(InflateException())
            popBackStackFromFragment()
        }
    }
}
