/*
 * Wraps a spacer item's root view as a RecyclerView row with no data binding.
 */
package app.ui.holders

import androidx.recyclerview.widget.RecyclerView
import payments.databinding.SpacerItemBinding

class PlaceholderViewHolder(binding: SpacerItemBinding) : RecyclerView.ViewHolder(binding.root)
