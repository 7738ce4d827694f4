/*
 * Shows pricing on a confirmation tile from a ParkingMessage. With a total price, the body shows
 * it as locale currency at the layout's text size. Without one, the body shows the message in
 * smaller text and the fee line is hidden. The fee line holds the service fee or a zero amount. A
 * terms text, shown only when hasTermsAndConditions is true, sends clicks to the listener as
 * onChangePayment.
 */
package app.confirmation.viewholder

import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.fragment.ondemand.confirmation.ConfirmationItemAdapter.ConfirmationChangeListener
import com.mitavik.parkcolumbus.R
import app.binding.PriceSectionItemBinding
import app.parking.ParkingMessage
import app.reminders.NetworkUtils
import java.math.BigDecimal
import java.text.NumberFormat

class PriceConfirmationViewHolder(private val binding: PriceSectionItemBinding, private val listener: ConfirmationChangeListener) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * This is read once in pixels at construction, so a holder shrunk for a message item can later
     * be restored to the layout size.
     */
    private val defaultBodyTextSize = binding.tileBody.textSize

    fun bind(priceConfirmationItem: ParkingMessage) {
        binding.tileTitle.text = priceConfirmationItem.note ?: itemView.context.resources.getString(R.string.price_title)
        val total = priceConfirmationItem.priceDetail?.totalPrice
        total?.let {
            binding.tileBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultBodyTextSize)
            binding.tileSubText.visibility = View.VISIBLE
            binding.tileBody.text = NumberFormat.getCurrencyInstance().format(it)
        } ?: run {
            // The textSize setter takes sp units, unlike the pixel value restored in the other
            // branch.
            binding.tileBody.textSize = 12f
            binding.tileSubText.visibility = View.GONE
            binding.tileBody.text = priceConfirmationItem.message
        }
        // This runs whatever the total is, so tileSubText gets text even when it was hidden above.
        priceConfirmationItem.priceDetail?.serviceFee?.let {
            binding.tileSubText.text = itemView.context.resources.getString(R.string.transaction_fee_text, NetworkUtils.formatCurrency(it))
        } ?: run {
            binding.tileSubText.text = NetworkUtils.formatCurrency(BigDecimal.ZERO)
        }
        // An empty extraInfo leaves whatever text interactiveText already holds.
        if (priceConfirmationItem.extraInfo.isNotEmpty()) {
            binding.interactiveText.text = priceConfirmationItem.extraInfo
        }
        binding.interactiveText.visibility = if (priceConfirmationItem.hasTermsAndConditions()) View.VISIBLE else View.GONE
        binding.interactiveText.setOnClickListener(::onChangeClick)
    }

    private fun onChangeClick(v: View) {
        listener.onChangePayment()
    }
}
