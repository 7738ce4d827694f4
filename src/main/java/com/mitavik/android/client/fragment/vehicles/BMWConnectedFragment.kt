/*
 * Shows the BMW vehicles held in the shared model and posts the ones that have a state and plate.
 * onViewCreated reads that list and sets either a bold-labelled title or, when the list is empty,
 * an enabled Next button and a toast. setupBMW builds the list's adapter in a coroutine from these
 * vehicles, the user's other vehicles and the state names. Next filters the list, reads
 * credentials and calls the shared model's login; success navigates back, and an error message is
 * posted to the zone view model's toast LiveData.
 */
package com.mitavik.android.client.fragment.vehicles

import app.vehicles.list.BmwVehicleAdapter
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitavik.parkcolumbus.R
import com.mitavik.vehicles.api.bmw.ExternalVehicleDetails
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.repo.user.utils.createUserAuthDataVault
import io.mitavik.repo.vehicles.models.BMWVehicles
import io.mitavik.ui.extensions.navigateBack
import io.mitavik.utils.extensions.isNotNullOrEmpty
import kotlinx.coroutines.launch
import security.KeyStoreUtil
import app.binding.BmwConnectedBinding

/**
 * Fragment for Vehicle BMW
 */
class BMWConnectedFragment : BaseVehicle() {
    /**
     * Set in onCreateView; any use before that throws.
     */
    private lateinit var binding: BmwConnectedBinding

    /**
     * Stays null until the coroutine in setupBMW assigns it.
     */
    private var bmwConnectedVehicleRecyclerViewAdapter: BmwVehicleAdapter? = null
    private var bmwVehicles: ArrayList<BMWVehicles> = ArrayList()

    /**
     * setup the BMW adapter list with data the user has.
     */
    private fun setupBMW() {
        // The adapter and layout manager are set only after getVehicles returns inside the
        // fragment's lifecycleScope, which cancels this work when the fragment is destroyed.
        lifecycleScope.launch {
            val bVehicle = bmwVehicles
            val pVehicle = sharedModel.getVehicles()
            // Gives the adapter the state names from the us_states array resource.
            val stateList = resources.getStringArray(R.array.us_states).toList()
            bmwConnectedVehicleRecyclerViewAdapter = BmwVehicleAdapter(bVehicle, pVehicle, stateList)
            binding.bmwVehicleList.setHasFixedSize(true)

            binding.bmwVehicleList.adapter = bmwConnectedVehicleRecyclerViewAdapter
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            binding.bmwVehicleList.layoutManager = linearLayoutManager
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BmwConnectedBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dismissLoadingDialog()

        // setupBMW's coroutine and the Next handler both read this same list object, so the click
        // filters exactly the list the adapter was given.
        bmwVehicles = sharedModel.bmwVehicles
        val vehicleList = ArrayList<BMWVehicles>()
        val bmwVehiclesCount = bmwVehicles.size

        if (bmwVehiclesCount > 0) {
            binding.bmwVehicleTitle.visibility = View.VISIBLE
            val begin = getString(R.string.bmw_found_vehicle_begin)
            val middle = getString(R.string.bmw_found_vehicle_middle)
            val end = getString(R.string.bmw_found_vehicle_end)

            val licenseplate = getString(R.string.vehicle_add_license_plate_label)
            val state = getString(R.string.state)
            // The plate and state labels are wrapped in bold tags between the three sentence
            // pieces.
            binding.bmwVehicleTitle.text = Html.fromHtml("$begin<b>$licenseplate</b> $middle<b>$state</b> $end")

            for (i in bmwVehicles.indices) {
                vehicleList.add(bmwVehicles[i])
            }
        } else {
            binding.bmwVehicleTitle.visibility = View.GONE
            // With vehicles present, this method leaves the Next button's enabled state as it was.
            binding.buttonNext.isEnabled = true
            Toast.makeText(context, getString(R.string.bmw_no_vehicles), Toast.LENGTH_LONG).show()
        }

        setupBMW()

        binding.buttonNext.setOnClickListener {
            // Only vehicles with both a state and a vrn are sent: of three vehicles where one
            // lacks a state, two are posted, and if none qualify an empty array is sent.
            val bmwToPost = bmwVehicles.filter { it.state.isNotNullOrEmpty() && it.vrn.isNotNullOrEmpty() }

            showLoadingDialog()

            // Credentials are read on each click: the password from the sign-in's vault, the user name decrypted
            // from the shared model.
            val keystoreUtil = KeyStoreUtil.getInstance(activity)
            val password = DefaultApiServiceFactory.createUserAuthDataVault(requireContext()).password
            val username = keystoreUtil.decrypt(sharedModel.clientSecret())
            try {
                val body = ExternalVehicleDetails(bmwToPost.toTypedArray())
                val data = sharedModel.bmwLoginPhonnix(body, username, password)
                // Observing through viewLifecycleOwner stops delivery once the fragment's view is
                // destroyed.
                data.observe(viewLifecycleOwner) { result ->
                    result.success?.let {
                        dismissLoadingDialog()
                        findNavController().navigateBack()
                    }
                    // Success and error are checked separately, so a result carrying both would
                    // navigate back and also post the toast.
                    result.error?.message?.let {
                        zoneViewModel.value.toastLiveData.value = it
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun dismissLoadingDialog() {}

    private fun showLoadingDialog() {}
}
