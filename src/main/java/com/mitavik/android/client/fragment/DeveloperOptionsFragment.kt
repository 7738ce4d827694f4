/*
 * Shows a developer options screen as a Compose list of section titles, navigation entries, remote
 * config provider toggles and quick actions that create test payment cards or vehicles. Taps from
 * the Compose list and from the EntryViewHolder click callback both reach handleSelection. It
 * matches the tapped title against string resources and literal titles, then either navigates or
 * starts a view model request. For a request it shows the progress bar, observes the returned
 * LiveData for the view's lifecycle, and on a success or error result posts a toast and hides the
 * bar.
 */
package com.mitavik.android.client.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.binding.DeveloperOptionsBinding
import app.ui.list.EntryViewHolder
import com.mitavik.android.features.devoptions.ActionItem
import com.mitavik.android.features.devoptions.DevOptionsList
import com.mitavik.android.features.devoptions.DevOptionsViewModel
import com.mitavik.android.features.devoptions.NumberItem
import com.mitavik.android.features.devoptions.RemoteConfigItem
import com.mitavik.parkcolumbus.R
import io.mitavik.api.utils.APIResult
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.ConfigBehavior.RemoteConfigProviderTypes
import io.mitavik.repo.payments.PaymentRepoFactory
import io.mitavik.repo.vehicles.VehicleIdResponse
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import io.mitavik.ui.extensions.navigateTo
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.utils.extensions.viewLifecycle
import io.mitavik.utils.viewmodel.CreatorViewModelFactory
import okhttp3.ResponseBody

/**
 * Acts as an EntryViewHolder click listener so that list rows elsewhere can route titles through
 * the same handleSelection logic as the Compose list.
 */
class DeveloperOptionsFragment: AppBaseFragment(), EntryViewHolder.OnEntryClickListener {

    /**
     * Assigned in onCreateView and read in onViewCreated and in the request observers; those
     * observers run only while viewLifecycleOwner is active, so the view still exists when they
     * touch the progress bar.
     */
    var binding: DeveloperOptionsBinding by viewLifecycle()

    /**
     * The viewModels factory runs on first access, which happens when a quick action is first
     * tapped, so the fragment must be attached to a context and activity at that point.
     */
    private val devOptionsViewModel: DevOptionsViewModel by viewModels {
        val paymentRepo = PaymentRepoFactory.createPaymentRepo(requireContext())
        val vehicleRepo = VehicleInjectorUtils.getVehicleRepo(requireContext())

        // The creator lambda ignores both of its parameters and builds the view model from the two
        // repositories and the application.
        CreatorViewModelFactory(this, arguments) { _, _ ->
            DevOptionsViewModel(paymentRepo, vehicleRepo, requireActivity().application)
        }
    }

    /**
     * Whole minutes since the last Firebase Remote Config fetch. It is null when the Firebase
     * instance or its fetch time is null. For example, 150,000 ms elapsed gives 150,000 / 60,000 =
     * 2, because integer division truncates.
     */
    private val firebaseLastFetchMinutes: Int?
        get() {
            val lastFetch = ConfigBehavior.getFirebaseInstance()?.lastFetchTimeMillis() ?: return null

            // Calculate time since last fetch in milliseconds
            val timeSinceLastFetch = System.currentTimeMillis() - lastFetch

            // Convert milliseconds to minutes (1 minute = 60,000 milliseconds)
            return (timeSinceLastFetch / 60_000).toInt()
        }
    /**
     * Recomputed on every read. A value of 2 gives "Last Firebase fetch: 2 minutes ago", and null
     * gives the not-connected text. It is read when the list content is built, not refreshed on a
     * timer.
     */
    private val firebaseLastFetchTitle get() = firebaseLastFetchMinutes?.let { "Last Firebase fetch: $it minutes ago" } ?: "Firebase provider not connected"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, and the root is returned as the fragment's view.
        binding = DeveloperOptionsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The option list and the provider enabled flags are read while the content is composed.
        // Each NumberItem title must match a branch in handleSelection, because routing compares
        // title strings.
        binding.composeTest.setContent {

            DevOptionsList(
                options = listOf(
                    ActionItem(title = "Remote Config Values:"),
                    NumberItem(title = resources.getString(R.string.dev_options_debug_flags), value = R.drawable.ic_outlined_flag),
                    NumberItem(title = resources.getString(R.string.dev_options_debug_fields), value = android.R.drawable.ic_menu_sort_alphabetically),
                    NumberItem(title = "Enum Flags", value = R.drawable.ic_availability),

                    ActionItem(title = "Remote Config Providers:"),
                    RemoteConfigItem(title = "Firebase Remote Config", type = RemoteConfigProviderTypes.FIREBASE, enabled = ConfigBehavior.isProviderActive(RemoteConfigProviderTypes.FIREBASE)),
                    ActionItem(title = firebaseLastFetchTitle),
                    RemoteConfigItem(title = "Launch Darkly", type = RemoteConfigProviderTypes.LAUNCH_DARKLY, enabled = ConfigBehavior.isProviderActive(RemoteConfigProviderTypes.LAUNCH_DARKLY)),
                    ActionItem(title = "LD UUID: ${ConfigBehavior.getLaunchDarklyKey()}") {
                        // Copies the LaunchDarkly key, read again at click time, to the clipboard.
                        // If getSystemService returns null, nothing is copied but the toast below
                        // still shows.
                        ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText("", ConfigBehavior.getLaunchDarklyKey()))
                        zoneViewModel.value.showToast("Copied to clipboard")
                    },

                    ActionItem(title = "Other:"),
                    NumberItem(title = resources.getString(R.string.dev_options_environment), value = R.drawable.ic_terrain),
                    NumberItem(title = resources.getString(R.string.design_panel), value = R.drawable.outline_brush_24),
                    ActionItem(title = "Quick Actions"),
                    NumberItem(title = resources.getString(R.string.dev_options_add_visa), value = R.drawable.ic_visa),
                    NumberItem(title = resources.getString(R.string.dev_options_add_mc), value = R.drawable.ic_mastercard),
                    NumberItem(title = resources.getString(R.string.dev_options_add_blacklisted_vehicle), value = R.drawable.ic_cancel),
                    NumberItem(title = resources.getString(R.string.dev_options_add_random_vehicle), value = R.drawable.ic_ico_vehicle),
                ),
                onSelectionClicked = { handleSelection(it) },
                onProviderToggled = { remoteProvider, status ->
                    if (status) { ConfigBehavior.enableProvider(remoteProvider, requireActivity().application) }
                    else { ConfigBehavior.removeProviderType(remoteProvider) }
                }
            )
        }
    }

    /**
     * Routes clicks from EntryViewHolder through the same title matching as the Compose list.
     */
    override fun onClick(title: String) {
        handleSelection(title)
    }

    /**
     * The branches are tried top to bottom and the first equal title wins. Titles with no branch,
     * such as section titles and provider rows, do nothing. Resource strings are looked up on
     * every call, so the matching follows the current locale's text.
     */
    private fun handleSelection(title: String) {
        when (title) {
            // Design panel opens a navigation graph by id, while the other navigation branches use
            // generated directions.
            resources.getString(R.string.design_panel) -> {
                findNavController().navigateTo(R.id.design_graph)
            }
            resources.getString(R.string.dev_options_debug_flags) -> {
                findNavController().navigateToDirections(DeveloperOptionsFragmentDirections.actionDeveloperOptionsFragmentToDebugPanelFragment())
            }
            resources.getString(R.string.dev_options_debug_fields) -> {
                findNavController().navigateToDirections(DeveloperOptionsFragmentDirections.actionDeveloperOptionsFragmentToDebugStringFieldViewerFragment())
            }
            "Enum Flags"  -> {
                findNavController().navigateToDirections(DeveloperOptionsFragmentDirections.actionDeveloperOptionsFragmentToDebugEnumViewerFragment())
            }
            resources.getString(R.string.dev_options_environment) -> {
                findNavController().navigateToDirections(DeveloperOptionsFragmentDirections.actionDeveloperOptionsFragmentToUrlChangerFragment())
            }
            resources.getString(R.string.dev_options_add_visa) -> {
                // Shown before the request starts and hidden only when a result carries a success
                // or an error. A result with neither leaves the bar visible.
                binding.progressBar.visibility = View.VISIBLE
                // Each tap calls addVisa again and attaches a new observer to the LiveData it
                // returns, tied to the view's lifecycle.
                devOptionsViewModel.addVisa()
                    .observe(
                        viewLifecycleOwner,
                        object : Observer<APIResult<ResponseBody?>> {
                            override fun onChanged(result: APIResult<ResponseBody?>) {
                                // Success and error are checked separately, so a result carrying
                                // both posts two toasts, and the error message is set last.
                                if (result.success != null) {
                                    zoneViewModel.value.toastLiveData.setValue("Added")
                                    binding.progressBar.visibility = View.GONE
                                }
                                val error = result.error
                                if (error != null) {
                                    zoneViewModel.value.toastLiveData.setValue(error.message)
                                    binding.progressBar.visibility = View.GONE
                                }
                            }
                        })
            }
            // Same flow as the Visa branch, but it calls addMC.
            resources.getString(R.string.dev_options_add_mc) -> {
                binding.progressBar.visibility = View.VISIBLE
                devOptionsViewModel.addMC()
                    .observe(
                        viewLifecycleOwner,
                        object : Observer<APIResult<ResponseBody?>> {
                            override fun onChanged(result: APIResult<ResponseBody?>) {
                                if (result.success != null) {
                                    zoneViewModel.value.toastLiveData.setValue("Added")
                                    binding.progressBar.visibility = View.GONE
                                }
                                val error = result.error
                                if (error != null) {
                                    zoneViewModel.value.toastLiveData.setValue(error.message)
                                    binding.progressBar.visibility = View.GONE
                                }
                            }
                        })
            }
            // Same progress and toast flow. Here the observed type is APIResult of
            // VehicleIdResponse, and the response body is not shown to the user.
            resources.getString(R.string.dev_options_add_blacklisted_vehicle) -> {
                binding.progressBar.visibility = View.VISIBLE
                devOptionsViewModel.addBlacklistedVehicle()
                    .observe(
                        viewLifecycleOwner,
                        object : Observer<APIResult<VehicleIdResponse>> {
                            override fun onChanged(result: APIResult<VehicleIdResponse>) {
                                if (result.success != null) {
                                    zoneViewModel.value.toastLiveData.setValue("Added")
                                    binding.progressBar.visibility = View.GONE
                                }
                                val error = result.error
                                if (error != null) {
                                    zoneViewModel.value.toastLiveData.setValue(error.message)
                                    binding.progressBar.visibility = View.GONE
                                }
                            }
                        })
            }
            // Same progress and toast flow. The success value is a String that is appended to the
            // toast, so a success value of "X" shows "Added X".
            resources.getString(R.string.dev_options_add_random_vehicle) -> {
                binding.progressBar.visibility = View.VISIBLE
                devOptionsViewModel.addRandomVehicle()
                    .observe(
                        viewLifecycleOwner,
                        object : Observer<APIResult<String>> {
                            override fun onChanged(result: APIResult<String>) {
                                // Captured in a local val so the smart cast to non-null holds for
                                // the string concatenation below.
                                val success = result.success
                                if (success != null) {
                                    zoneViewModel.value.toastLiveData.setValue("Added " + success)
                                    binding.progressBar.visibility = View.GONE
                                }
                                val error = result.error
                                if (error != null) {
                                    zoneViewModel.value.toastLiveData.setValue(error.message)
                                    binding.progressBar.visibility = View.GONE
                                }
                            }
                        })
            }
        }
    }
}
