/*
 * Lists promotion codes in one of two modes, chosen by the parkingActionId navigation argument.
 * With a positive id it loads the active parking session, then the promotions of its first
 * action's zone, and builds switchable DiscountItem rows with the applied codes marked. Each row
 * click sends the full selected set to the server and goes back on success. Otherwise it shows the
 * promotions read-only through PromotionListAdapter. The items list is shared between
 * DiscountListAdapter, whose holders change selection in place, and savePromotions, which reads
 * it.
 */
package com.mitavik.android.client.fragment.promotions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.parking.callbacks.ActiveParkingPromotionCodeCallback
import app.parking.callbacks.PromotionCodesCallback
import com.mitavik.android.client.ClientNavDirections
import com.mitavik.android.client.api.ActiveParkingPromotionCodeResponse
import com.mitavik.android.client.api.repo.ParkingSessionRepo
import app.binding.PromotionListContainerBinding
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.ondemand.legacy.api.ParkingSessionResponse
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.zone.PromotionCode
import io.mitavik.ui.extensions.navigateBack
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.utils.extensions.viewLifecycle

class ListPromotions : AppBaseFragment() {
    /**
     * Navigation arguments; parkingActionId selects the mode in onViewCreated.
     */
    val args: ListPromotionsArgs by navArgs()

    var binding by viewLifecycle<PromotionListContainerBinding>()

    /**
     * Set to the session's first action once the session loads; stays null if it never loads or
     * has no actions.
     */
    private var mParkingAction: ActionInfo? = null

    private var mParkingActionId = 0

    var discountListAdapter: DiscountListAdapter? = null
    var promotionListAdapter: PromotionListAdapter? = null

    /**
     * Rows shown by the discount adapter; holders flip selected on these same objects and
     * savePromotions reads them back.
     */
    val items = ArrayList<DiscountItem>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PromotionListContainerBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mParkingActionId = args.parkingActionId
        // The add screen gets the action id only after a session action has loaded; before that,
        // or with no session, it gets 0.
        binding.addButton.setOnClickListener {
            val controller = findNavController()
            if (mParkingAction != null) {
                val directions = ClientNavDirections.addPromotionFragmentAction(mParkingActionId)
                controller.navigateToDirections(directions)
            } else {
                val directions = ClientNavDirections.addPromotionFragmentAction(0)
                controller.navigateToDirections(directions)
            }
        }

        // A positive id means a session whose discounts can be edited; zero or negative gives the
        // read-only list.
        if (mParkingActionId > 0) {
            showLoadingDialog()
            parkViewModel.getActiveSessionDetail(
                mParkingActionId,
                object : ParkingSessionRepo.ParkingSessionListener {
                    override fun onSuccess(response: ParkingSessionResponse?) {
                        // Callbacks may arrive after the fragment is detached, so each one checks
                        // isAdded before touching views.
                        if (isAdded) {
                            if (response!!.actions.size > 0) {
                                // Only the first action of the session is used; it supplies both
                                // the zone and the applied discounts.
                                mParkingAction = response.actions[0]
                                // Zone promotions are fetched with the action's internal zone
                                // code; the progress view stays visible until this second call
                                // ends.
                                parkViewModel.loadZonePromotions(
                                    mParkingAction!!.zone!!.internalZoneCode!!,
                                    object : PromotionCodesCallback {
                                        public override fun onSuccess(promo: ArrayList<PromotionCode>) {
                                            if (!isAdded) return
                                            dismissLoadingDialog()
                                            val appliedPromoCodes =
                                                mParkingAction!!.priceDetail!!.appliedDiscounts

                                            // Cleared so a repeated load does not append duplicate
                                            // rows to the list the adapter uses.
                                            items.clear()
                                            // Codes are joined with no separator, so "A1" and "B2"
                                            // give "A1B2". Membership checks below compare
                                            // against the individual codes in promo.
                                            var promoList = ""
                                            for (c in promo) {
                                                promoList += c.promoCode
                                                val item = DiscountItem().apply {
                                                    // With no applied discounts every zone code starts
                                                    // unselected. Example: zone codes A and B with
                                                    // applied B and C give rows A off and B on, then C
                                                    // appended below as on and inactive.
                                                    if (appliedPromoCodes != null) {
                                                        selected =
                                                            appliedPromoCodes.contains(c.promoCode)
                                                    }

                                                    promoCode = c.promoCode
                                                }
                                                items.add(item)
                                            }

                                            // Applied discounts that are not among the zone's promotions are shown as already applied
                                            if (appliedPromoCodes != null) {
                                                for (code in appliedPromoCodes) {
                                                    // An item is built for every applied code but is
                                                    // only added when the code is absent from promo.
                                                    // Such rows are inactive and selected.
                                                    val item = DiscountItem().apply {
                                                        if (promo.none { it.promoCode == code }) {
                                                            selected = true
                                                            inactive = true
                                                            promoCode = code
                                                        }
                                                    }

                                                    // Codes found in promo were already listed as
                                                    // switchable rows above, so they are skipped here.
                                                    if (promo.any { it.promoCode == code }) {
                                                        continue
                                                    } else {
                                                        items.add(item)
                                                    }
                                                }
                                            }

                                            // The listener ignores which row was clicked: any
                                            // click saves the whole current selection.
                                            discountListAdapter = DiscountListAdapter(
                                                items,
                                                object : DiscountViewHolder.DiscountItemClickListener {
                                                    override fun onDiscountItemClick(clickedItem: DiscountItem) {
                                                        savePromotions()
                                                    }
                                                }
                                            )

                                            // Divider and layout manager are set here, after the
                                            // data arrives, together with the adapter.
                                            binding.discountRecycler.addItemDecoration(
                                                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                                            )
                                            binding.discountRecycler.layoutManager = LinearLayoutManager(context)
                                            binding.discountRecycler.adapter = discountListAdapter
                                        }

                                        public override fun onError() {
                                            if (!isAdded) return
                                            dismissLoadingDialog()
                                        }
                                    }
                                )
                            } else {
                                // A session with no actions leaves the list empty and only hides
                                // the progress view.
                                dismissLoadingDialog()
                            }
                        }
                    }

                    override fun onError(message: String) {
                        if (isAdded) {
                            dismissLoadingDialog()
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            )
        } else {
            // Without a session, promotions are listed without switches and no progress view is
            // shown; a failed load leaves the list empty.
            parkViewModel.loadPromotions(object : PromotionCodesCallback {
                override fun onSuccess(promo: ArrayList<PromotionCode>) {
                    if (isAdded) {
                        promotionListAdapter = PromotionListAdapter(promo)

                        binding.discountRecycler.addItemDecoration(
                            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                        )
                        binding.discountRecycler.layoutManager = LinearLayoutManager(context)
                        binding.discountRecycler.adapter = promotionListAdapter;
                    }
                }

                override fun onError() {
                }
            })
        }
    }

    /**
     * The loading indicator is a view in the layout that is shown or hidden, not a dialog.
     */
    private fun dismissLoadingDialog() {
        binding.addPromotionListProgress.visibility = View.GONE
    }

    private fun showLoadingDialog() {
        binding.addPromotionListProgress.visibility = View.VISIBLE
    }

    /**
     * Inactive rows are always selected, so their codes are always sent again. Example: A off, B
     * on and C inactive give B, C.
     */
    private fun savePromotions() {
        val selectedCodes = ArrayList<String>()
        for (item in items) {
            if (item.selected) {
                item.promoCode?.let { selectedCodes.add(it) }
            }
        }
        updateDiscounts(selectedCodes)
    }

    /**
     * Sends the action id with the selected codes. On success with no add errors the screen goes
     * back; otherwise the error message goes to the zone view model's toast LiveData.
     */
    private fun updateDiscounts(selectedCodes: ArrayList<String>) {
        parkViewModel.updateActiveParkingPromotions(
            mParkingActionId,
            selectedCodes,
            object : ActiveParkingPromotionCodeCallback {
                // Request failures are shown through the same toast LiveData as promo add errors.
                override fun onError(errorMessage: String) {
                    zoneViewModel.value.also { model ->
                        model.toastLiveData.value = errorMessage
                    }
                }

                override fun onSuccess(response: ActiveParkingPromotionCodeResponse) {
                    if (!isAdded) return
                    if (!response.hasAddPromoErrors()) {
                        findNavController().navigateBack()
                    } else {
                        zoneViewModel.value.also { model ->
                            model.toastLiveData.value =
                                response.addPromoErrors.message
                        }
                    }
                }
            }
        )
    }
}
