/*
 * Shows the user's vehicle list and, when a feature flag and account check both pass, a BMW
 * connect or disconnect control. onCreate works out account eligibility and builds the adapter.
 * onViewCreated calls init, which wires the RecyclerView, fills the adapter from fetchVehicles,
 * records the first vehicle with a VIN and may call loadBWM. loadBWM chains auth, then a status
 * lookup, to set the button. A tap either opens a confirmation dialog, whose request code 32 comes
 * back through onActivityResult to disconnectBMWAPI, or starts the signup flow. Selecting a row
 * stores it in sharedModel and navigates according to the emitted selection state.
 */
package com.mitavik.android.client.fragment.vehicles

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.VehiclesFragmentBinding
import app.errors.PhxxErrorMap
import app.vehicles.list.VehicleItemViewHolder
import app.vehicles.list.VehicleListAdapter
import com.mitavik.android.client.fragment.vehicles.AddVehicleFragmentArgs
import com.mitavik.android.client.fragment.payments.DeleteConfirmationDialog
import com.mitavik.parkcolumbus.R
import com.mitavik.vehicles.VehiclesViewModel
import com.mitavik.vehicles.api.bmw.BMWConnectedDisconnectRequest
import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.utils.ErrorMap
import io.mitavik.utils.loading.Error
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.ui.extensions.navigateFromFragmentToDirections
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.ui.extensions.popBackStackFromFragment
import io.mitavik.utils.extensions.isNotNullOrEmpty

class ListVehiclesFragment : BaseVehicle(), VehicleItemViewHolder.VehicleSelectListener {

    /**
     * Starts as true, but onCreate overwrites it before any view code runs; only canUserIxreLix
     * reads it.
     */
    private var isMitaVikAccount = true
    /**
     * vehicleMode decides whether load errors are toasted (not when it is 3) and is passed on when
     * a vehicle is selected.
     */
    private val args: AddVehicleFragmentArgs by navArgs()

    lateinit var binding: VehiclesFragmentBinding
    lateinit var vehiclesAdapter: VehicleListAdapter
    /**
     * Holds the first listed vehicle whose VIN is non-empty, or null; loadBWM treats null plus a
     * connected account as a reason to disconnect.
     */
    var vinVehicle: Vehicle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val networkConfig: NetworkConfig = DefaultApiServiceFactory.getNetworkConfigProvider(requireContext())
        // True only when logged in and either the pm token is non-blank or the access token is
        // marked as a MitaVik account.
        isMitaVikAccount = (
                networkConfig.isLoggedIn &&
                        (!networkConfig.pmAuthToken.isBlank() || networkConfig.accessToken?.isMitavikAccount == true)
                )
        // The adapter is built once per fragment instance with this fragment as its listener, so
        // init only reattaches it when the view is recreated.
        vehiclesAdapter = VehicleListAdapter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is replaced each time the view is created; reading it before this point
        // throws because it is lateinit.
        binding = VehiclesFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }


    fun init() {
        binding.vehiclesRecycler.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        binding.vehiclesRecycler.layoutManager = LinearLayoutManager(context)
        binding.vehiclesRecycler.adapter = vehiclesAdapter
        // Marks the test idling resource as busy until one of the later branches sets it idle
        // again.
        idlingResource?.setIdle(false)
        sharedModel.fetchVehicles().observe(viewLifecycleOwner) { result ->
            binding.vehiclesLoader.visibility = View.GONE
            // A missing success payload counts as an empty list, so a failed load still takes the
            // else branch and clears the adapter.
            val list = result.success ?: listOf()
            result.error?.message?.let {
                // In vehicleMode 3 no toast is shown; otherwise the raw message is replaced by the
                // second element of PhxxErrorMap's mapping.
                if (args.vehicleMode != 3) {
                    var errorText: String? = it
                    val toastLiveData = zoneViewModel.value.toastLiveData
                    result.error?.let { error ->
                        val errorMap: ErrorMap = PhxxErrorMap()
                        errorText = errorMap.getErrorText(requireContext(), error).second
                    }
                    toastLiveData.value = errorText
                }
            }

            if (list.isNotEmpty()) {
                // Entries with vehicleId 0 are dropped from the display, but the VIN search below
                // scans the unfiltered list.
                vehiclesAdapter.vehicles =
                    sharedModel.vehicles(list.filter { it.vehicleId != 0 }, resources)
                var foundVehicle: Vehicle? = null
                // Keeps the first match, e.g. [A with no VIN, B with a VIN, C with a VIN] gives B.
                for (car in list) {
                    if (car.vin.isNotNullOrEmpty()) {
                        foundVehicle = car
                        break
                    }
                }
                vinVehicle = foundVehicle
                if (canUserIxreLix()) {
                    loadBWM()
                }
            } else {
                // Runs only while the fragment is attached; the list is set to an empty one and
                // the idling resource is released.
                context?.let { context ->
                    vehiclesAdapter.vehicles =
                        sharedModel.vehicles(mutableListOf(), resources)
                    idlingResource?.setIdle(true)
                }
            }
        }
        sharedModel.queryVehicles()
        // Builds the disclaimer from a plain blurb followed by a space and a bold part; start is
        // taken before the append, so a 10-character blurb with " ABC" appended is bolded over
        // 10..14.
        context?.let { context ->
            val ssb = SpannableStringBuilder()
                .append(context.resources.getString(R.string.vehicle_option_blurb))
            val boldStyle = StyleSpan(Typeface.BOLD)
            val start = ssb.length
            ssb.append(" ${context.resources.getString(R.string.vehicle_option_blurb_bold)}")
            // INCLUSIVE_EXCLUSIVE means text inserted at the span's start would be bold, while
            // text appended at its end would not.
            ssb.setSpan(boldStyle, start, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            binding.disclaimerText.text = ssb
        }
    }

    private fun loadBWM() {
        // A visible button means the status has already been shown, so repeated calls skip the
        // network chain.
        if (binding.ixreLix.visibility == View.VISIBLE) return
        // The client-credentials auth has to succeed before the connection status is requested.
        sharedModel.getBMWConnectedAuthUsingClientCredentials().observe(viewLifecycleOwner) {
            if (it.success != null) {
                sharedModel.getBMWConnectedStatus().observe(viewLifecycleOwner) {
                    if (it.success != null) {
                        // If the account is connected but no listed vehicle has a VIN, the
                        // disconnect call runs straight away without showing the button. Otherwise
                        // the label shows the disconnecting text when connected, or the connect
                        // text when not.
                        if (it.success?.isConnected == true && vinVehicle == null) {
                            disconnectBMWAPI()
                        } else {
                            binding.ixreLix.visibility = View.VISIBLE
                            binding.ixreLix.text = resources.getString(
                                if (it.success?.isConnected == true) R.string.bmw_disconnecting else R.string.connect_to_bmwdrive
                            )
                        }

                        // The click action is picked by comparing the current label, so whatever
                        // label was set decides between the dialog and signup.
                        binding.ixreLix.setOnClickListener {
                            if (binding.ixreLix.text == resources.getString(R.string.bmw_disconnecting)) {
                                disconnectBMW()
                            } else {
                                onConnectBMW()
                            }
                        }
                        idlingResource?.setIdle(true)
                    }
                    it.error?.message?.let {
                        idlingResource?.setIdle(true)
                    }
                }
            }
            // An auth error only releases the idling resource; no toast is shown here.
            if (it.error != null) {
                idlingResource?.setIdle(true)
            }
        }
    }

    private fun disconnectBMW() {
        DeleteConfirmationDialog().apply {
            // Request code 32 is the value onActivityResult matches to run the disconnect call.
            setTargetFragment(this@ListVehiclesFragment, 32)
        }.show(parentFragmentManager, "dialog")
    }

    private fun disconnectBMWAPI() {
        // The request carries the user id as a string and the fixed value "bmwapi".
        sharedModel.disconnectBMWConnected(
            sharedModel.bmwAuth,
            BMWConnectedDisconnectRequest(
                parkViewModel.getUserRepo().authDataVault.getUserId().toString(),
                "bmwapi"
            )
        ).observe(viewLifecycleOwner) {
            if (it.success != null) {
                // After a successful disconnect the vehicles are fetched again and the adapter is
                // refreshed with the same vehicleId filter.
                sharedModel.fetchVehicles().observe(viewLifecycleOwner) {
                    it.success?.let {
                        vehiclesAdapter.vehicles =
                            sharedModel.vehicles(
                                it.filter { it.vehicleId != 0 },
                                resources
                            )
                        if (canUserIxreLix()) {
                            if (vehiclesAdapter.vehicles.isNotEmpty()) {
                                // The button is hidden first because loadBWM returns early while
                                // it is visible; this lets the status be reloaded.
                                binding.ixreLix.visibility = View.GONE
                                loadBWM()
                            }
                        }
                    }
                    it.error?.let { showError(it) }
                }
            }
            it.error?.let { showError(it) }
        }
    }

    /**
     * Only request code 32 is handled, and it triggers the disconnect API call; any other code is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            32 -> {
                disconnectBMWAPI()
            }
        }
    }

    fun onConnectBMW() {
        // Uses the same auth-then-request chain as loadBWM, then navigates to the web view with
        // the value 1 and the returned signup URL.
        sharedModel.getBMWConnectedAuthUsingClientCredentials().observe(viewLifecycleOwner, Observer {
            if (it.success != null) {
                sharedModel.getBMWConnectedSignupUrl()
                    .observe(viewLifecycleOwner, Observer {
                        if (it.success != null) {
                            findNavController().navigateToDirections(
                                ListVehiclesFragmentDirections
                                    .actionListVehiclesFragmentToBMWConnectedWebViewFragment2(
                                        1,
                                        it.success!!.signupUrl
                                    )
                            )
                        }
                        it.error?.let { showError(it) }
                    })
            }
            it.error?.let { showError(it) }
        })
    }

    /**
     * Requires both the BMW connect feature flag and the account check done in onCreate.
     */
    private fun canUserIxreLix() =
        ConfigBehavior.isFeatureEnabled(FeatureFlag.BMW_CONNECT_ENABLED) &&
                isMitaVikAccount

    override fun vehicleSelect(vehicle: Vehicle, index: Int) {
        // A vehicle without a vrn is stored as a null selection, but selectVehicleMethodEmit still
        // receives the original vehicle.
        val selectedVehicle = if (vehicle.vrn == null) {
            null
        } else {
            vehicle
        }
        sharedModel.selectedVehicle = selectedVehicle
        // The result is recorded before the selection state is observed, so it is set even when
        // the state leads to no navigation.
        setSelectedVehicleResult(sharedModel.selectedVehicle, vehicleAdded = false, flow = args.vehicleMode)
        sharedModel.selectVehicleMethodEmit(vehicle, args.vehicleMode)
            .observe(viewLifecycleOwner, { selectedVehicleState ->
                when (selectedVehicleState.selectionType) {
                    VehiclesViewModel.SelectedVehicleState.POP_BACK -> popBackStackFromFragment()
                    VehiclesViewModel.SelectedVehicleState.GO_TO_ADD -> navigateFromFragmentToDirections(
                        ListVehiclesFragmentDirections
                            .actionListVehiclesFragmentToAddVehicleFragment(args.vehicleMode)
                    )
                    else -> {
                        // do nothing
                    }
                }
            })
    }

    /**
     * Uses the same PhxxErrorMap mapping as init but has no vehicleMode 3 check, so these errors
     * are always toasted.
     */
    private fun showError(error: Error) {
        zoneViewModel.value.toastLiveData.value =
            PhxxErrorMap().getErrorText(requireContext(), error).second
    }
}
