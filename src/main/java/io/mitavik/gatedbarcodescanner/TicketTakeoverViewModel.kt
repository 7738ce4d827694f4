/*
 * Turns camera barcode results into ticket takeover sessions for one zone and reports progress as
 * view effects. collectJob collects the analyzer's results; a single recognised barcode goes to
 * processBarcode, which creates a session with the repo and then passes the returned session id to
 * getTicketStatus. internalZoneCode is the shared state: init sets it from the saved-state handle,
 * and processBarcode does nothing until it is set. On every outcome path, Loading(false) is
 * emitted just before the result effect.
 */
package io.mitavik.gatedbarcodescanner

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import io.mitavik.cameraanalyzer.analyzers.Analyzer
import io.mitavik.cameraanalyzer.analyzers.Barcode
import io.mitavik.networking.repo.TicketTakeoverRepo
import io.mitavik.networking.shared.BarcodeType
import io.mitavik.networking.shared.TicketTakeoverStatus
import io.mitavik.utils.viewmodel.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class TicketTakeoverViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    debounceMillis: Long = 350L,
    private val ticketTakeoverRepo: TicketTakeoverRepo,
    private val barcodeAnalyzer: Analyzer<List<Barcode>>
) : BaseViewModel<Nothing, Unit, TakeoverState>(handle, dispatcher, debounceMillis) {

    /**
     * Set only in init from the saved-state entry, and left uninitialised if that entry is
     * missing.
     */
    private lateinit var internalZoneCode: String

    override fun defaultState() = reset()

    override fun handleAction(action: Nothing) = Unit

    init {
        // With no zone code, a SessionFailed effect carrying the repo's unknown error is emitted
        // once.
        handle.get<String>("TTIZC")?.apply {
            internalZoneCode = this
        } ?: run {
            viewModelScope.launch(dispatcher) {
                updateViewEffect(TakeoverState.TakeoverResult.SessionFailed(TicketTakeoverRepo.unknownError))
            }
        }
    }

    /**
     * distinctUntilChanged drops an emission equal to the one before it, so identical consecutive
     * results are handled only once.
     */
    private val collectJob = scope.launch(dispatcher) {
        barcodeAnalyzer.resultsFlow.distinctUntilChanged().collect { resource ->
            if (resource.hasResult && resource.data.isNotEmpty()) {
                // More than one barcode in view at once is rejected
                if (resource.data.size > 1) {
                    updateViewEffect(TakeoverState.TakeoverResult.RateLimited)
                } else {
                    // The list holds exactly one barcode here, so single() returns it.
                    val barcode = resource.data.single()
                    val barcodeType = BarcodeTypeMapper.toBarcodeType(barcode.format)
                    processBarcode(barcode.rawValue, barcodeType)
                }
            }
        }
    }

    fun reset() {}

    /**
     * Each status emission ends loading: SESSION_STARTED gives Success, while any other status, an
     * error or an exception gives SessionFailed.
     */
    private suspend fun getTicketStatus(sessionId: String) {
        ticketTakeoverRepo.getTicketTakeoverSessionStatus(sessionId).collect { result ->
            when {
                result.hasValue() -> {
                    if (result.value == TicketTakeoverStatus.SESSION_STARTED) {
                        updateViewEffect(TakeoverState.Loading(false))
                        updateViewEffect(TakeoverState.TakeoverResult.Success)
                    } else {
                        updateViewEffect(TakeoverState.Loading(false))
                        updateViewEffect(TakeoverState.TakeoverResult.SessionFailed(TicketTakeoverRepo.unknownError))
                    }
                }
                result.hasError() -> {
                    updateViewEffect(TakeoverState.Loading(false))
                    updateViewEffect(TakeoverState.TakeoverResult.SessionFailed(result.error))
                }
                result.hasException() -> {
                    updateViewEffect(TakeoverState.Loading(false))
                    updateViewEffect(TakeoverState.TakeoverResult.SessionFailed(TicketTakeoverRepo.unknownError))
                }
            }
        }
    }

    private fun processBarcode(barcodeValue: String, barcodeType: BarcodeType) {
        // Unknown formats and a missing zone code stop processing silently, before any loading
        // effect.
        if (barcodeType == BarcodeType.UNKNOWN) return
        if (!::internalZoneCode.isInitialized) return
        // Each accepted barcode launches its own coroutine, so more than one session request can
        // be in flight.
        viewModelScope.launch(dispatcher) {
            updateViewEffect(TakeoverState.Loading(true))

            ticketTakeoverRepo.createTicketTakeoverSession(internalZoneCode, barcodeValue, barcodeType)
                .collect { result ->
                    when {
                        // The value is the session id; status collection runs inside this collect
                        // lambda, so it suspends handling of later create results until the status
                        // flow completes.
                        result.hasValue() -> getTicketStatus(result.value)
                        result.hasException() -> {
                            updateViewEffect(TakeoverState.Loading(false))
                            updateViewEffect(TakeoverState.TakeoverResult.SessionFailed(TicketTakeoverRepo.unknownError))
                        }
                        // Repo errors are passed through as they are, while exceptions map to the
                        // generic unknown error.
                        result.hasError() -> {
                            updateViewEffect(TakeoverState.Loading(false))
                            updateViewEffect(TakeoverState.TakeoverResult.SessionFailed(result.error))
                        }
                    }
                }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the analyzer collection, so no barcode is processed after the model is cleared.
        collectJob.cancel()
    }
}
