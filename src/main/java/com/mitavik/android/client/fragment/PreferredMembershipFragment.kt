/*
 * Shows the preferred membership screen: it loads the account's upgrade eligibility, then its
 * membership benefits, and fills a list with the benefits of one membership type. The two fetches
 * are nested, so isPreferredMember is set by the first callback before the second callback builds
 * the adapter with it. The main button runs a two-step flow that depends on its text. With the
 * sign-up text, it shows a confirmation dialog and checks stored payment methods. With any other
 * text, it reloads the user. Analytics events are sent to Braze and Branch on background
 * coroutines, and their failures are swallowed.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import app.ui.adapters.PreferredMembershipAdapter

import ui.dialogs.AlertDialogStrings
import ui.dialogs.DialogCallback

import app.reminders.ViewAnimations

import com.mitavik.android.client.ClientNavDirections
import com.mitavik.android.client.api.repo.PreferredMemberRepo
import com.mitavik.android.client.models.AccountIdentification
import com.mitavik.android.client.models.MembershipBenefit
import com.mitavik.android.client.models.PreferredMembershipBenefits
import com.mitavik.location.LocationProvider
import com.mitavik.location.PMLocationProvider
import com.mitavik.parkcolumbus.R

import app.binding.PreferredMembershipBinding

import app.dialogs.CustomAlertDialogFragment

import geo.AddressLabel

import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.BranchEvent
import io.mitavik.analytics.providers.braze.BrazeAttribute
import io.mitavik.analytics.providers.braze.BrazeCustomEvents
import io.mitavik.repo.payments.util.BillingMethodFilters
import io.mitavik.repo.user.UserRepo
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.utils.extensions.viewLifecycle

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PreferredMembershipFragment : AppBaseFragment() {
    /**
     * Assigned in onCreateView. The async callbacks below check isAdded before touching it.
     */
    var binding: PreferredMembershipBinding by viewLifecycle()
    var llm: LinearLayoutManager? = null
    var adapter: PreferredMembershipAdapter? = null
    private lateinit var locationProvider: LocationProvider
    /**
     * Only read in the eligible branch of the identification callback, where a true value hides
     * the new-user banner and is reset to false.
     */
    private var isPaymentAdded = false
    var isPreferredMember = false
    /**
     * When true and the account turns out to be a member already, the top container is expanded,
     * then collapsed after the delay below, and the flag is cleared.
     */
    var firstTimeSignUp = false
    /**
     * Delay in milliseconds before the expanded top container collapses.
     */
    private val TIME_DELAY_MILLIS_SUCCESS = 3000

    lateinit var userRepo: UserRepo

    companion object {
        private const val IS_FROM_MITAVIK_PRO_AD = "is_from_mitavik_pro_ad"
        /**
         * Kept in the companion object, so it is shared by every instance. It is overwritten only
         * when arguments exist. For example, a fragment opened with true and a later one opened
         * without arguments both see true.
         */
        private var isFromMitavikProAd = false
        val TAG = PreferredMembershipFragment::class.java.canonicalName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getBoolean returns false when the key is absent.
            isFromMitavikProAd = it.getBoolean(IS_FROM_MITAVIK_PRO_AD)
        }
        // Must be set before logMitaVikProTapped, because that coroutine reads this lateinit
        // field. onCreateView later replaces it with a new instance.
        locationProvider = PMLocationProvider(requireContext())
        logMitaVikProTapped()
        userRepo = UserRepo.create(requireContext())
        screenRequiresAuth = true
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        binding = PreferredMembershipBinding.inflate(inflater)
        locationProvider = PMLocationProvider(requireContext())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The benefits request is made only from this success callback. If the identification
        // fetch fails, the loader is hidden and the list is never filled.
        parkViewModel.fetchPreferredAccountIdentification(object: PreferredMemberRepo.AccountIdentificationListener {
            override fun onError(errorMessage: String) {
                dismissLoadingDialog()
            }

            override fun onSuccess(identification: AccountIdentification?) {
                // The response may arrive after the fragment is detached, when binding and
                // resources can no longer be used.
                if (!isAdded) {
                    return
                }
                // A null identification skips this block, and isPreferredMember keeps its previous
                // value (false on first load). The benefits are still requested.
                if (identification != null) {
                    val membershipEligible: Boolean = identification.canUpgradeMembership
                    // An eligible account is not a member yet, so the banner and the bottom
                    // container with the button are shown.
                    if (membershipEligible) {
                        isPreferredMember = false
                        binding.newUserBanner.text =
                            resources.getString(R.string.preferred_membership_new_user_banner)
                        binding.newUserBanner.visibility = View.VISIBLE
                        binding.bottomContainer.visibility = View.VISIBLE
                        if (isPaymentAdded) {
                            binding.newUserBanner.visibility = View.GONE
                            isPaymentAdded = false
                        }
                    } else {
                        isPreferredMember = true
                        binding.newUserBanner.visibility = View.GONE
                        binding.preferredMembership.visibility = View.GONE
                        // Bottom padding of 10 pixels, applied only in the member layout where the
                        // upgrade section is hidden.
                        binding.recyclerView.setPadding(0, 0, 0, 10)
                        if (firstTimeSignUp) {
                            ViewAnimations.expand(binding.topContainer)
                            // The runnable runs 3000 ms later on the thread's looper, clears the
                            // flag and collapses the container.
                            Handler().postDelayed(Runnable {
                                firstTimeSignUp = false
                                ViewAnimations.collapse(binding.topContainer)
                            }, TIME_DELAY_MILLIS_SUCCESS.toLong())
                        }
                    }
                }
                parkViewModel.getPreferredMembershipBenefits(object: PreferredMemberRepo.PreferredMembershipBenefitsListener {
                    override fun onError(errorMessage: String) {
                        dismissLoadingDialog()
                    }

                    override fun onSuccess(preferredMembershipBenefits: PreferredMembershipBenefits?) {
                        if (!isAdded) {
                            return
                        }
                        if (preferredMembershipBenefits != null) {
                            // Example: benefits with type ids 10, 20 and 20 produce a two-item
                            // list holding only the type 20 entries.
                            val membershipBenefits: MutableList<MembershipBenefit> = preferredMembershipBenefits.membershipBenefits
                            val filterBenefits: MutableList<MembershipBenefit> = ArrayList()
                            // Only benefits of membership type 20 are listed
                            for (i in membershipBenefits.indices) {
                                if (membershipBenefits[i].membershipTypeId == 20) {
                                    filterBenefits.add(membershipBenefits[i])
                                }
                            }
                            // A new layout manager and adapter are created on every successful
                            // response. The adapter receives the membership state decided above.
                            llm = LinearLayoutManager(context)
                            llm!!.orientation = LinearLayoutManager.VERTICAL
                            binding.recyclerView.layoutManager = llm
                            adapter = PreferredMembershipAdapter(isPreferredMember, filterBenefits)
                            binding.recyclerView.setHasFixedSize(true)
                            binding.recyclerView.adapter = adapter
                        }
                        // The listener is attached even when the benefits are null. The button's
                        // current text decides which step runs.
                        binding.preferredMembershipButton.setOnClickListener {
                            if (binding.preferredMembershipButton.text.toString() ==
                                resources.getString(R.string.preferred_membership_sign_up)
                            ) {
                                val alertDialogStrings = AlertDialogStrings(
                                    resources.getString(R.string.mitavik_pro_dialog_title),
                                    resources.getString(R.string.mitavik_pro_dialog_msg),
                                    resources.getString(R.string.mitavik_pro_dialog_ok),
                                    resources.getString(R.string.mitavik_pro_dialog_cancel),
                                    false
                                )
                                val dialog = CustomAlertDialogFragment.newInstance(alertDialogStrings)
                                dialog.setCancelable(false)
                                dialog.setListener(object: DialogCallback {
                                    override fun onConfirm() {
                                        dialog.dismiss()
                                        // The observer is bound to the view lifecycle. Each
                                        // confirm tap calls getPaymentMethods again and adds
                                        // another observer.
                                        parkViewModel.getPaymentMethods().observe(viewLifecycleOwner) { result ->
                                            result.success?.let { success ->
                                                if (BillingMethodFilters.hasCreditPayPalOrWalletType(success)) {
                                                    binding.preferredMembershipButton.text =
                                                        resources.getString(R.string.preferred_membership_confirm)
                                                    binding.confirmSubscriptionTitle.visibility = View.VISIBLE
                                                    binding.confirmSubscriptionMsg.visibility = View.VISIBLE
                                                    binding.backgroundImage.visibility = View.VISIBLE
                                                    binding.newUserBanner.visibility = View.GONE
                                                    binding.recyclerView.visibility = View.GONE
                                                } else {
                                                    // Without a qualifying payment method, the loader is
                                                    // shown and navigation goes to the payment graph.
                                                    showLoadingDialog()
                                                    findNavController().navigateToDirections(ClientNavDirections.paymentGraphAction())
                                                }
                                            } ?: run {
                                                context?.let {
                                                    Toast.makeText(
                                                        context,
                                                        getString(R.string.error_get_payments),
                                                        Toast.LENGTH_LONG
                                                    ).show()
                                                }
                                            }
                                            result.error?.let { error ->
                                                context?.let { Toast.makeText(it, error.message, Toast.LENGTH_LONG).show() }
                                            }
                                        }
                                    }

                                    override fun onCancel() {
                                        dialog.dismiss()
                                    }
                                })
                                // The dialog is shown only when the deprecated fragmentManager is
                                // non-null. Otherwise nothing appears.
                                fragmentManager?.run { dialog.show(this, "dialog") }
                            } else {
                                showLoadingDialog()
                                // The suspend block passed to loadUser fetches the user on the IO
                                // dispatcher. The loader shown just before is not hidden here.
                                parkViewModel.loadUser {
                                    withContext(Dispatchers.IO) {
                                        userRepo.getUserAsync(true)
                                    }
                                }
                            }
                        }
                        // Hides the loader once the benefits response is handled, whether or not
                        // it carried data.
                        dismissLoadingDialog()
                    }
                })
            }
        })
    }

    /**
     * Runs on the IO dispatcher. A null address label becomes the string "null" in the city-state
     * attribute, and its subtitle is passed as null. Any exception drops the event silently.
     */
    private fun logMitaVikProTapped() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val addressLabel: AddressLabel? = locationProvider.getCityState()
                val context = this@PreferredMembershipFragment.context
                context?.let {
                    val event = BrazeCustomEvents.MitaVikProTap(
                        BrazeAttribute.CityStateAttribute(addressLabel.toString()),
                        BrazeAttribute.StateAttribute(addressLabel?.subtitle),
                        BrazeAttribute.DateAttribute(Calendar.getInstance().time))
                    event.logEvent(it)
                }
            } catch (e: Exception) {
                // Analytics failures are ignored
            }
        }
    }

    /**
     * Logs the Braze upgrade event first and the Branch UNLOCK_ACHIEVEMENT event second. An
     * exception in the Braze block returns from the coroutine, so the Branch event is skipped. A
     * null context skips only the Braze event.
     */
    internal fun logMitaVikProUpgraded() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val context = this@PreferredMembershipFragment.context
                context?.let {
                    val addressLabel: AddressLabel? = locationProvider.getCityState()
                    val event = BrazeCustomEvents.MitaVikPro(
                        BrazeAttribute.CityStateAttribute(addressLabel.toString()),
                        BrazeAttribute.StateAttribute(addressLabel?.subtitle),
                        BrazeAttribute.DateAttribute(Calendar.getInstance().time))
                    event.logEvent(it)
                }
            } catch (e: Exception) {
                return@launch
            }

            try {
                val branchUniversalObject = BranchUniversalObject()
                val event = BranchEvent(BRANCH_STANDARD_EVENT.UNLOCK_ACHIEVEMENT)
                event.addContentItems(branchUniversalObject).logEvent(context)
            } catch (e: Exception) {
                // Analytics failures are ignored
            }
        }
    }

    /**
     * Unlike showLoadingDialog, this checks isAdded, because it is also called from network
     * callbacks that can arrive late.
     */
    internal fun dismissLoadingDialog() {
        if (!isAdded) {
            return
        }
        binding.preferredLoader.visibility = View.GONE
    }

    /**
     * Detaching and reattaching the fragment destroys and re-creates its view, so onCreateView and
     * onViewCreated run again and both fetches repeat.
     */
    internal fun refreshFragment() {
        fragmentManager?.beginTransaction()?.detach(this)?.attach(this)?.commit()
    }

    /**
     * Only changes the loader's visibility. It assumes the binding is available.
     */
    internal fun showLoadingDialog() {
        binding.preferredLoader.visibility = View.VISIBLE
    }
}
