/*
 * Test screen that shows the camera preview in a TextureView, feeds frames to a barcode analyzer
 * and reports results in toasts. The camera is started from two places: the surface-available
 * callback, and onResume when the surface is already available, each only with camera permission
 * granted. Results pass through distinctUntilChanged into a collector that stops the camera once
 * exactly one barcode is found. onDestroy cancels the coroutine scope and clears the view
 * callbacks.
 */
package io.mitavik.cameraanalyzer

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.mitavik.cameraanalyzer.analyzers.Barcode
import io.mitavik.cameraanalyzer.analyzers.BarcodeAnalyzer
import io.mitavik.cameraanalyzer.views.AutoFitTextureView
import io.mitavik.cameraanalyzer.views.BoundingBoxView
import io.mitavik.cameraanalyzer.views.ViewFinderView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import util.result.Resource
import util.result.ResourceState

/**
 *
 * This activity shows how to use the barcode scanner sample
 * and should only be used for testing.
 *
 */

class TestBarcodeScanningActivity : AppCompatActivity() {

    private lateinit var textureView: AutoFitTextureView
    private lateinit var viewFinderView: ViewFinderView
    private lateinit var camera2SourceManager: CameraSourceManager

    /**
     * SupervisorJob keeps one failed child from cancelling the others; the whole scope is
     * cancelled in onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob())

    /**
     * Holds the raw value of the last single barcode the collector accepted.
     */
    private var scannedBarcode: String? = null

    companion object {
        private const val CAMERA_REQUEST_CODE = 10
    }

    private fun checkCameraPermission(): Boolean {
        val permissionResult =
            ContextCompat.checkSelfPermission(baseContext, Manifest.permission.CAMERA)
        return permissionResult == PackageManager.PERMISSION_GRANTED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(
            R.layout.activity_camera
        )

        textureView = findViewById(R.id.texture_view)
        viewFinderView = findViewById(R.id.zxing_viewfinder_view)
        val boundingBoxView: BoundingBoxView = findViewById(R.id.bounding_box_view)

        val barcodeAnalyzer = BarcodeAnalyzer()

        // Creating the manager also registers it and the texture view as observers of this
        // activity's lifecycle, so stop and destroy follow the activity.
        camera2SourceManager =
            CameraSourceManager.create(
                cameraView = textureView,
                lifecycle = lifecycle,
                display = windowManager.defaultDisplay,
                context = this,
                analyzer = barcodeAnalyzer
            )

        CameraSourceManager.setupViewFinder(
            viewFinderView = viewFinderView,
            analyzer = barcodeAnalyzer
        )

        // Covers the case where the surface becomes ready after onResume has run; start ignores a
        // call while a source is open.
        textureView.surfaceAvailable = {
            if (it) {
                if (checkCameraPermission()) {
                    camera2SourceManager.start(
                        resourceState = ResourceState.Loading,
                        textureView = textureView
                    )
                }
            }
        }

        // The Main dispatcher keeps collection on the UI thread for toasts, and
        // distinctUntilChanged drops results equal to the previous one, so the same result isn't
        // reported for every frame.
        scope.launch(Dispatchers.Main) {
            barcodeAnalyzer.resultsFlow.distinctUntilChanged()
                .collect(
                    BarcodeFlowCollector(this@TestBarcodeScanningActivity)
                )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling ends result collection, and clearing the callbacks stops them firing into a
        // destroyed activity.
        scope.cancel()
        textureView.surfaceAvailable = null
        viewFinderView.viewReady = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == CAMERA_REQUEST_CODE) {
            // Rechecks the permission instead of reading grantResults; a denial ends the activity.
            if (!checkCameraPermission()) {
                Toast.makeText(
                    this,
                    "Camera permission is required.",
                    Toast.LENGTH_SHORT
                )
                    .show()
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (checkCameraPermission()) {
            // If the surface is not yet available, the surfaceAvailable callback starts the camera
            // later.
            if (textureView.isAvailable) {
                camera2SourceManager.start(
                    resourceState = ResourceState.Loading,
                    textureView = textureView
                )
            }
        } else {
            // The answer arrives in onRequestPermissionsResult; after a grant, the next onResume
            // starts the camera.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                CAMERA_REQUEST_CODE
            )
        }
    }

    private class BarcodeFlowCollector(
        private val activity: TestBarcodeScanningActivity
    ) : FlowCollector<Resource<List<Barcode>>> {

        override suspend fun emit(value: Resource<List<Barcode>>) {
            withContext(Dispatchers.Main) {
                // Only non-empty results count: more than one barcode asks the user to narrow
                // focus and scanning continues, while exactly one is stored and stops the camera.
                if (value.hasResult && value.data.isNotEmpty()) {
                    if (value.data.size > 1) {
                        Toast.makeText(
                            activity,
                            "Multiple barcodes found. Please focus on only one.",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        activity.scannedBarcode = value.data.first().rawValue
                        // Stopping closes the source; a later onResume or surface callback reopens
                        // the camera, since start replaces closed sources.
                        activity.camera2SourceManager.stop()

                        Toast.makeText(
                            activity,
                            "Found Barcode: ${value.data.first().rawValue}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }
}
