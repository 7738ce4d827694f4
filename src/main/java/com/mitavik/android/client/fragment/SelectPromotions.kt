/*
 * Shows the promotion codes loaded through parkViewModel as a list of switch rows, and opens the
 * add-promotion screen from a button. When the load succeeds, each loaded code that equals an
 * entry already in parkViewModel.promotionCodes is marked active before the rows are built. A
 * PromotionListView is then created over the loaded codes with a PromotionSelectionListener. That
 * listener is the path by which added or removed codes reach parkViewModel.promotionCodes, the
 * state this screen shares with the view model. Each row tap is routed to that list's toggle.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.PromotionListContainerBinding
import app.parking.callbacks.PromotionCodesCallback
import com.mitavik.android.client.ClientNavDirections
import com.mitavik.android.client.fragment.promotions.DiscountItem
import com.mitavik.android.client.fragment.promotions.DiscountListAdapter
import com.mitavik.android.client.fragment.promotions.DiscountViewHolder
import io.mitavik.api.shared.models.zone.PromotionCode
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.utils.extensions.viewLifecycle
import promolist.PromotionListView

class SelectPromotions : AppBaseFragment() {

    var binding: PromotionListContainerBinding by viewLifecycle()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PromotionListContainerBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        parkViewModel.loadPromotions(object : PromotionCodesCallback {
            override fun onSuccess(promo: ArrayList<PromotionCode>) {
                // The list below needs the view, which is gone if the answer comes after it.
                if (view == null) return
                // Mark promotions that are already applied as active
                for (code in promo) {
                    // Matching uses PromotionCode equality rather than identity. Codes are only
                    // ever set active here, never reset. For example, if A, B and C are loaded and
                    // only B is applied, B becomes active while A and C keep whatever isActive the
                    // load returned.
                    for (appliedCodes in parkViewModel.promotionCodes) {
                        if (code == appliedCodes) {
                            code.isActive = true
                        }
                    }
                }
                val promotionList = PromotionListView(promo, PromotionSelectionListener(this@SelectPromotions))
                // One switch row a code, starting from isActive; a tap toggles that code in the list.
                val items = ArrayList(promo.map { code -> DiscountItem().apply { selected = code.isActive; promoCode = code.promoCode } })
                binding.discountRecycler.layoutManager = LinearLayoutManager(context)
                binding.discountRecycler.adapter = DiscountListAdapter(items, object : DiscountViewHolder.DiscountItemClickListener {
                    override fun onDiscountItemClick(clickedItem: DiscountItem) {
                        // items was mapped from promo in the same order, so a row's index in items
                        // is its code's index in promo. The lookup compares by identity, so two
                        // rows with equal content still resolve to their own positions.
                        promotionList.toggle(promo[items.indexOfFirst { it === clickedItem }])
                    }
                })
            }

            // A failed load builds no rows and shows no message.
            override fun onError() {
            }
        })

        binding.addButton.setOnClickListener {
            findNavController().navigateToDirections(
                ClientNavDirections.addPromotionFragmentAction(0)
            )
        }
    }
}
