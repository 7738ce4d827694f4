/*
 * Fills one instruction row with a step label numbered from the holder's layout position, the
 * instruction text and an image loaded through Coil's shared loader into the row's ImageView.
 */
package com.mitavik.android.client.fragment.reservationdetails

import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.ZoneRedemptionInstructions
import io.mitavik.utils.extensions.isNotNullOrEmpty
import app.binding.RedeemInstructionBinding

/**
 * View holder for lot instructions.
 */
class RedemptionInstructionViewHolder(private val binding: RedeemInstructionBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(zoneRedemptionInstructions: ZoneRedemptionInstructions) {
        // Step numbers start at one, so the row at layout position 0 shows step "1" and the row at
        // position 2 shows step "3".
        binding.redeemInstructionStepCount.text = binding.root.context.getString(
            R.string.format_redeem_step,
            (layoutPosition + 1).toString()
        )
        binding.reservationTitle.text = zoneRedemptionInstructions.instruction
        // When the URL is null or empty, a request with no data clears the view and replaces any pending load.
        if (zoneRedemptionInstructions.imageUrl.isNotNullOrEmpty()) {
            val imageUrl = zoneRedemptionInstructions.imageUrl
            val imageLoader = Coil.imageLoader(binding.redeemInstructionImageview.context)
            // Binding the request to the ImageView lets Coil replace the earlier load when a
            // recycled row is bound to another instruction, so a late image from the previous item
            // does not land in this row.
            val request = ImageRequest.Builder(binding.redeemInstructionImageview.context)
                .data(imageUrl)
                .target(binding.redeemInstructionImageview)
                .build()
            imageLoader.enqueue(request)
        } else {
            val request = ImageRequest.Builder(binding.redeemInstructionImageview.context)
                .data(null)
                .target(binding.redeemInstructionImageview)
                .build()
            Coil.imageLoader(binding.redeemInstructionImageview.context).enqueue(request)
        }
    }
}
