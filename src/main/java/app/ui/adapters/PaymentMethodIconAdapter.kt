/*
 * Shows a row of payment method icons, where each list entry is a drawable resource id loaded
 * through the given Context.
 */
package app.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.parkcolumbus.R

/**
 * The list values are resource ids, so an id with no drawable makes getDrawable throw when that
 * row binds.
 */
class PaymentMethodIconAdapter(
    private val horizontalList: List<Int>,
    private val context: Context
) :
    RecyclerView.Adapter<PaymentMethodIconAdapter.IconViewHolder>() {
    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        val iconPostion = holder.adapterPosition
        holder.icon.setImageDrawable(
            context.resources.getDrawable(horizontalList[iconPostion], null)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.payment_method_item, parent, false
        )
        return IconViewHolder(view)
    }

    override fun getItemCount(): Int {
        return horizontalList.size
    }

    inner class IconViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The payment_method_item layout must contain an ImageView with id imageview; otherwise
         * the non-null assertion throws when the holder is built.
         */
        val icon: ImageView = view.findViewById<ImageView>(R.id.imageview)!!
    }
}
