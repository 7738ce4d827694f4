/*
 * Collects a parking space number for an on-demand session, after showing the zone number and
 * address passed in the navigation arguments. Pressing next checks that the input is not empty. If
 * the parking options ask for space validation, it first checks the space through the view model;
 * otherwise it accepts the space at once. An accepted space is stored on the shared active
 * request, and the user is then sent to a guest pass or license screen chosen from the access code
 * option.
 */
package com.mitavik.android.client.fragment.ondemand.spacenumber

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.SpaceNumberBinding
import io.mitavik.repo.ondemand.data.source.remote.api.models.AccessCodeOption
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.ondemand.legacy.api.OnDemandInjectorUtils
import com.mitavik.ondemand.legacy.spacenumber.SpaceNumberViewmodel
import com.mitavik.parkcolumbus.R
import io.mitavik.ui.extensions.navigateSafe
import io.mitavik.ui.extensions.popBackStackSafe
import io.mitavik.ui.testing.IdlingState
import io.mitavik.utils.extensions.viewLifecycle
import io.mitavik.utils.viewmodel.CreatorViewModelFactory

class SpaceNumberFragment : AppBaseFragment() {

    val args: SpaceNumberFragmentArgs by navArgs()
    /**
     * The factory ignores both of its lambda parameters and always builds the view model around
     * the repository from OnDemandInjectorUtils.
     */
    private val spaceNumberViewModel: SpaceNumberViewmodel by viewModels {
        val onDemandRepo = OnDemandInjectorUtils.getOnDemandRepo(requireContext())
        CreatorViewModelFactory(this, arguments) { _, _ ->
            SpaceNumberViewmodel(onDemandRepo)
        }
    }

    var binding: SpaceNumberBinding by viewLifecycle()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SpaceNumberBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Hides the spinner that the path without validation shows, so it is gone when the user comes
     * back to this screen from a later one.
     */
    override fun onResume() {
        binding.spaceNumberProgress.visibility = View.GONE
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.zoneText.text = args.zoneNumber
        binding.locationText.text = args.zoneAddress
        binding.closeButton.setOnClickListener { findNavController().popBackStackSafe() }
        binding.nextButton.visibility = View.VISIBLE
        binding.nextButton.setOnClickListener {
            hideKeyboard(activity)
            // Empty input shows the field error below and goes no further. Non-empty input clears
            // any earlier error first.
            if (!binding.spaceNumberInput.text.isNullOrEmpty()) {
                binding.spaceNumberLayout.error = null
                if (args.parkingOptions.spaceValidationFlag) {
                    // Marks the screen as busy for test idling until the validation result
                    // arrives, which sets it back to resumed.
                    idlingResource?.setIdlingState(IdlingState.WAITING)
                    spaceNumberViewModel.validateSpace(
                        args.parkingOptions.internalZoneCode,
                        binding.spaceNumberInput.text.toString()
                    )
                        .observe(viewLifecycleOwner) { it1 ->
                            idlingResource?.setIdlingState(IdlingState.RESUMED)
                            // The input is checked again because the user can change it while
                            // validation runs. It is cleared only after navigation has been
                            // started.
                            it1?.success?.let {
                                if (!binding.spaceNumberInput.text.isNullOrEmpty()) {
                                    parkViewModel.activeRequest.spaceNumber = binding.spaceNumberInput.text.toString()
                                    binding.spaceNumberInput.visibility = View.VISIBLE
                                    decideGuestPassOption(args.parkingOptions.accessCodeOption)
                                    binding.spaceNumberInput.setText("")
                                }
                            }
                            // A validation error only shows its message as a toast. The user stays
                            // on this screen to try again.
                            it1?.error?.message?.let {
                                zoneViewModel.value.toastLiveData.setValue(it)
                            }
                        }
                } else {
                    // Without validation the typed value is accepted as it is. The spinner stays
                    // visible until onResume hides it.
                    parkViewModel.activeRequest.spaceNumber = binding.spaceNumberInput.text.toString()
                    binding.spaceNumberProgress.visibility = View.VISIBLE
                    decideGuestPassOption(args.parkingOptions.accessCodeOption)
                }
            } else {
                binding.spaceNumberLayout.error = getString(R.string.error_field_empty)
            }
        }
    }

    /**
     * Both OPTIONAL and REQUIRED lead to the same guest pass destination; REQUIRED only adds
     * required = true. Every other option skips guest passes and goes to license entry.
     */
    private fun decideGuestPassOption(accessCodeOption: AccessCodeOption) {
        when (accessCodeOption) {
            AccessCodeOption.OPTIONAL -> findNavController().navigateSafe(
                SpaceNumberFragmentDirections.actionSpaceNumberToGuestPassOptionalFragment(
                    args.parkingOptions.internalZoneCode
                )
            )
            AccessCodeOption.REQUIRED -> findNavController().navigateSafe(
                SpaceNumberFragmentDirections.actionSpaceNumberToGuestPassOptionalFragment(
                    args.parkingOptions.internalZoneCode
                ).setRequired(true)
            )
            else -> findNavController().navigateSafe(
                SpaceNumberFragmentDirections.actionSpaceNumberToOnDemandEnterLicenseFragment(
                    args.parkingOptions.internalZoneCode
                )
            )
        }
    }
}
