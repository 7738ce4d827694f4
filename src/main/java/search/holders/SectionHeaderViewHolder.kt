package search.holders

import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemSearchLabelBinding
import search.SearchItem
import search.SectionHeader

class SectionHeaderViewHolder(private val binding: ItemSearchLabelBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: SearchItem) {
        binding.itemSearchLabel.text = (item as? SectionHeader)?.title
    }
}
