/*
 * Shows membership benefits as cards, each with a title, description and partner image, plus
 * buttons that open the benefit's description link or show a redeem offer dialog. Which buttons
 * appear depends on the allowRedeem flag and on the benefit's data. The adapter passes allowRedeem
 * to every holder it creates. Each holder's bind then picks buttons from whether the benefit is
 * redeemable and whether its descriptionUrl is a non-empty valid URL. Click handlers either start
 * an ACTION_VIEW intent from the card's context or show a non-cancelable OfferDialogFragment
 * through the hosting activity's fragment manager.
 */
package app.ui.adapters

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.binding.PromotionCardBinding
import app.dialogs.OfferDialogFragment
import app.dialogs.OfferDialogFragment.OfferData
import coil.load
import com.mitavik.android.client.models.MembershipBenefit
import com.mitavik.parkcolumbus.R

class PreferredMembershipAdapter(private val allowRedeem: Boolean, private val preferredMembershipBenefits: List<MembershipBenefit>) :
    RecyclerView.Adapter<PreferredMembershipAdapter.PreferredMembershipViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreferredMembershipViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_preferred_membership_card, parent, false)
        return PreferredMembershipViewHolder(PromotionCardBinding.bind(view), allowRedeem)
    }

    override fun onBindViewHolder(holder: PreferredMembershipViewHolder, position: Int) {
        holder.bind(preferredMembershipBenefits[position])
    }

    override fun getItemCount(): Int {
        return preferredMembershipBenefits.size
    }

    /**
     * Each position gets its own view type, so a recycled holder is only reused for the same
     * position and never carries button visibility set for a different benefit.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    class PreferredMembershipViewHolder(private var binding: PromotionCardBinding, private var allowRedeem: Boolean) : RecyclerView.ViewHolder(binding.root) {

        fun bind(membershipBenefit: MembershipBenefit) {
            binding.title.text = membershipBenefit.title
            binding.info.text = membershipBenefit.description
            // TextUtils.isEmpty treats null and "" alike, so either one falls back to the launcher
            // icon instead of starting a Coil load.
            if (TextUtils.isEmpty(membershipBenefit.partnerImageUrl)) {
                binding.pic.setImageResource(R.mipmap.ic_launcher)
            } else {
                binding.pic.load(membershipBenefit.partnerImageUrl)
            }
            val url = membershipBenefit.descriptionUrl
            // With redeem allowed, at most one of three cases applies, and none of them hides a
            // button. Example: a redeemable benefit with url "" takes the second case and shows
            // only the redeem button. A benefit with a non-empty url that fails URLUtil.isValidUrl
            // matches no case, and so does a non-redeemable benefit without a valid url, so no
            // buttons are made visible.
            if (allowRedeem) {
                when {
                    (!membershipBenefit.isReedeemable && url != null && url.isNotEmpty() && URLUtil.isValidUrl(membershipBenefit.descriptionUrl)) -> {
                        binding.viewDetailsButton.visibility = View.VISIBLE
                        binding.viewDetailsButton.setOnClickListener { openDescriptionUrl(membershipBenefit, this, it) }
                    }
                    (membershipBenefit.isReedeemable && (url == null || url.isEmpty())) -> {
                        binding.redeemButton.visibility = View.VISIBLE
                        binding.redeemButton.setOnClickListener { showRedeemDialog(this, membershipBenefit, it) } // Redeem Button Click
                    }
                    (membershipBenefit.isReedeemable && url != null && url.isNotEmpty() && URLUtil.isValidUrl(membershipBenefit.descriptionUrl)) -> {
                        // A redeemable benefit with a valid link shows the combined button group,
                        // whose two buttons open the link and show the same offer dialog as the
                        // single redeem button.
                        binding.buttonsPreferred.visibility = View.VISIBLE
                        binding.viewDetailsButtonPreferred.setOnClickListener { openInBrowser(membershipBenefit, this, it) }
                        binding.redeemButtonPreferred.setOnClickListener { showRedeemCodeDialog(this, membershipBenefit, it) }
                    }
                }
            } else {
                if (url != null && url.isNotEmpty() && URLUtil.isValidUrl(membershipBenefit.descriptionUrl)) {
                    binding.viewDetailsButton.visibility = View.VISIBLE
                    binding.viewDetailsButton.setOnClickListener { openBrowserLink(membershipBenefit, this, it) }
                } else {
                    binding.viewDetailsButton.visibility = View.GONE
                }
            }
        }

        private fun openDescriptionUrl(membershipBenefit: MembershipBenefit, holder: PreferredMembershipViewHolder, view: View) {
            // The intent names no component, so the system chooses an app that can view the URL;
            // if none can, startActivity throws ActivityNotFoundException.
            val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(membershipBenefit.descriptionUrl))
            holder.binding.root.context.startActivity(viewIntent)
        }

        private fun showRedeemDialog(holder: PreferredMembershipViewHolder, membershipBenefit: MembershipBenefit, view: View) {
            // The cast requires the card to be inflated with an AppCompatActivity as its context;
            // any other context throws ClassCastException here.
            val fa = holder.binding.root.context as AppCompatActivity
            val fm = fa.supportFragmentManager
            // The dialog receives the benefit's image, title, end date and redeem details, plus a
            // localized OK label for its button.
            val offerDialogFragment = OfferDialogFragment.newInstance(
                OfferData(
                    membershipBenefit.partnerImageUrl,
                    membershipBenefit.title,
                    membershipBenefit.endDate,
                    membershipBenefit.redeemDescription,
                    membershipBenefit.redeemCode,
                    membershipBenefit.redeemUrl,
                    holder.binding.root.context.resources.getString(R.string.preferred_membership_ok)
                )
            )
            // Back presses and outside taps do not close the dialog; the listener set next
            // dismisses it when OfferDialogFragment invokes it.
            offerDialogFragment.isCancelable = false
            offerDialogFragment.setListener { dismissDialog(offerDialogFragment) }
            offerDialogFragment.show(fm, "customAlertDialog")
        }

        private fun dismissDialog(dialogFragment: OfferDialogFragment) {
            dialogFragment.dismiss()
        }

        private fun openInBrowser(membershipBenefit: MembershipBenefit, holder: PreferredMembershipViewHolder, view: View) {
            val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(membershipBenefit.descriptionUrl))
            holder.binding.root.context.startActivity(viewIntent)
        }

        /**
         * Builds the same dialog as showRedeemDialog, for the redeem button of the combined button
         * group.
         */
        private fun showRedeemCodeDialog(holder: PreferredMembershipViewHolder, membershipBenefit: MembershipBenefit, view: View) {
            val fa = holder.binding.root.context as AppCompatActivity
            val fm = fa.supportFragmentManager
            val offerDialogFragment = OfferDialogFragment.newInstance(
                OfferData(
                    membershipBenefit.partnerImageUrl,
                    membershipBenefit.title,
                    membershipBenefit.endDate,
                    membershipBenefit.redeemDescription,
                    membershipBenefit.redeemCode,
                    membershipBenefit.redeemUrl,
                    holder.binding.root.context.resources.getString(R.string.preferred_membership_ok)
                )
            )
            offerDialogFragment.isCancelable = false
            offerDialogFragment.setListener { dismissRedeemDialog(offerDialogFragment) }
            offerDialogFragment.show(fm, "customAlertDialog")
        }

        private fun dismissRedeemDialog(dialogFragment: OfferDialogFragment) {
            dialogFragment.dismiss()
        }

        /**
         * Opens the link for the case where redeeming is not allowed, in the same way as
         * openDescriptionUrl.
         */
        private fun openBrowserLink(membershipBenefit: MembershipBenefit, holder: PreferredMembershipViewHolder, view: View) {
            val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(membershipBenefit.descriptionUrl))
            holder.binding.root.context.startActivity(viewIntent)
        }
    }
}
