/*
 * Fills one design-menu row with an icon and a fixed title for its DesignScreens value.
 */
package io.mitavik.ui.graph.display

import androidx.recyclerview.widget.RecyclerView
import databinding.DesignScreenItemBinding
import com.mitavik.parkcolumbus.R

class DesignScreenViewHolder(private var binding: DesignScreenItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(designScreen: DesignScreens) {
        // The when covers every DesignScreens value, so a new value needs a branch here. Each
        // compose variant reuses its counterpart's icon and differs only in its title. The titles
        // are literal strings, not string resources.
        when (designScreen) {
            DesignScreens.COLORS -> {
                binding.imageView.setImageResource(R.drawable.ic_palette)
                binding.titleView.text = "Color Palette"
            }
            DesignScreens.BUTTON -> {
                binding.imageView.setImageResource(R.drawable.ic_button)
                binding.titleView.text = "Buttons"
            }
            DesignScreens.COMPOSE_BUTTON -> {
                binding.imageView.setImageResource(R.drawable.ic_button)
                binding.titleView.text = "Compose Buttons"
            }
            DesignScreens.MESSAGES -> {
                binding.imageView.setImageResource(R.drawable.ic_message)
                binding.titleView.text = "Messages"
            }
            DesignScreens.COMPOSE_MESSAGES -> {
                binding.imageView.setImageResource(R.drawable.ic_message)
                binding.titleView.text = "Compose Messages"
            }
            DesignScreens.CONFIRMATION -> {
                binding.imageView.setImageResource(R.drawable.ic_confirmation)
                binding.titleView.text = "Confirmation View"
            }
        }
    }
}
