/*
 * Shows a camera preview whose frames go to a BarcodeAnalyzer, and turns the effects of
 * TicketTakeoverViewModel into camera, dialog and activity-result actions. The same analyzer
 * instance is passed to the view model, so the two share it. onCreate reads the zone code from the
 * launch intent and builds the CameraSourceManager. The camera starts when the texture surface
 * becomes available, or in onResume if the surface already exists. Effects are collected while the
 * activity is started: a flagged Loading pauses the camera, RateLimited resumes scanning, and
 * Success or SessionFailed finish with a result that carries the zone code.
 */
package io.mitavik.gatedbarcodescanner

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import io.mitavik.cameraanalyzer.CameraSourceManager
import io.mitavik.cameraanalyzer.analyzers.BarcodeAnalyzer
import io.mitavik.cameraanalyzer.views.AutoFitTextureView
import io.mitavik.cameraanalyzer.views.BoundingBoxView
import io.mitavik.cameraanalyzer.views.ViewFinderView
import io.mitavik.ui.activity.BaseActivity
import io.mitavik.ui.extensions.asLifecycleOwner
import io.mitavik.utils.viewmodel.CreatorViewModelFactory
import io.mitavik.utils.viewmodel.viewModelLazy
import app.ticket.takeover.TicketTakeoverProvider
import util.result.ResourceState

public class TicketTakeoverActivity : BaseActivity() {
    private lateinit var camera2SourceManager: CameraSourceManager

    private lateinit var viewFinderView: ViewFinderView

    private lateinit var textureView: AutoFitTextureView
    private lateinit var internalZoneCode: String

    /**
     * Created as a field so the camera manager, the view finder and the view model factory all get
     * this one instance.
     */
    private val barcodeAnalyzer = BarcodeAnalyzer()

    /**
     * Built only on first access to viewModel, which is inside the effects collector in onCreate;
     * the repository is created with this activity as its context.
     */
    private val viewModel: TicketTakeoverViewModel by viewModelLazy(
        creatorFun = {
            val repository = TicketTakeoverProvider.createTicketTakeoverRepo(context = this)
            val owner = this
            CreatorViewModelFactory(owner, intent.extras) { handle, dispatcher ->
                TicketTakeoverViewModel(handle, dispatcher, ticketTakeoverRepo = repository, barcodeAnalyzer = barcodeAnalyzer)
            }
        }
    )

    private fun handleState(state: TakeoverState) {
        when (state) {
            is TakeoverState.Loading -> {
                // Only a Loading whose code flag is true stops the camera and shows the dialog;
                // any other Loading is ignored and the preview keeps running.
                if (state.code) {
                    camera2SourceManager.stop()
                    showLoadingDialog()
                }
            }
            is TakeoverState.TakeoverResult -> {
                when (state) {
                    TakeoverState.TakeoverResult.Success -> {
                        val returnIntent = Intent().apply {
                            // The zone code read in onCreate is returned in the result extras on
                            // success and on SessionFailed.
                            putExtra(EXT_INT_ZONE_CODE, internalZoneCode)
                        }
                        // The result code comes from the state itself; the isFinishing check keeps
                        // finish from being called again if the activity is already finishing.
                        setResult(state.resultCode, returnIntent)
                        if (!isFinishing) finish()
                    }
                    TakeoverState.TakeoverResult.RateLimited -> {
                        // Restart camera, and close the loading dialog so the user can scan again
                        camera2SourceManager.start(ResourceState.Loading, textureView)
                        dismissLoadingDialog()
                        Toast.makeText(this, R.string.ticket_takeover_retry, Toast.LENGTH_LONG)
                            .show()
                    }
                    is TakeoverState.TakeoverResult.SessionFailed -> {
                        val returnIntent = Intent().apply {
                            // The state's error is returned under EXT_INT_ERROR, together with the
                            // zone code.
                            putExtra(EXT_INT_ERROR, state.error)
                            putExtra(EXT_INT_ZONE_CODE, internalZoneCode)
                        }
                        setResult(state.resultCode, returnIntent)
                        if (!isFinishing) finish()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_ticket_takeover)

        textureView = findViewById(R.id.texture_view)
        viewFinderView = findViewById(R.id.zxing_viewfinder_view)
        val boundingBoxView = findViewById<BoundingBoxView>(R.id.bounding_box_view)

        // A missing extras bundle and a missing key both give "", and "" counts as no zone code.
        internalZoneCode = intent.extras?.getString(EXT_INT_ZONE_CODE) ?: ""

        if (internalZoneCode == "") {
            // The caller gets RESULT_ERROR_NO_ZONE_CODE_PROVIDED and an Intent with no extras.
            setResult(RESULT_ERROR_NO_ZONE_CODE_PROVIDED, Intent())
            if (!isFinishing) finish()
        }

        camera2SourceManager = CameraSourceManager.create(
            cameraView = textureView,
            lifecycle = lifecycle,
            display = windowManager.defaultDisplay,
            context = this,
            analyzer = barcodeAnalyzer
        )

        CameraSourceManager.setupViewFinder(viewFinderView, barcodeAnalyzer)

        // The callback gets a Boolean, and the camera starts only when it is true; this covers the
        // case where onResume ran before the surface existed.
        textureView.surfaceAvailable = {
            if (it) camera2SourceManager.start(ResourceState.Loading, textureView)
        }

        // launchWhenStarted suspends collection while the activity is below STARTED, so effects
        // are handled only while it is visible.
        asLifecycleOwner().lifecycleScope.launchWhenStarted {
            viewModel.effects().collect {
                handleState(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the callbacks drops lambdas that refer to this activity, so the views cannot
        // call back into it after destruction.
        textureView.surfaceAvailable = null
        viewFinderView.viewReady = null
    }

    override fun onResume() {
        super.onResume()
        // If the surface is not ready yet, starting is left to the surfaceAvailable callback set
        // in onCreate.
        if (textureView.isAvailable) {
            camera2SourceManager.start(ResourceState.Loading, textureView)
        }
    }

    public companion object {
        /**
         * Returned as the result code when the launch intent has no zone code; the two keys name
         * the extras this activity reads and writes.
         */
        public const val RESULT_ERROR_NO_ZONE_CODE_PROVIDED: Int = 500
        public const val EXT_INT_ZONE_CODE: String = "TTIZC"
        public const val EXT_INT_ERROR: String = "TTEC"
    }
}
