/*
 * Shows one row per DesignScreens value in declaration order. Each row is filled through
 * DesignScreenViewHolder, and a tap passes its value to the callback given to the constructor.
 */
package io.mitavik.ui.graph.display

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.DesignScreenItemBinding

class DesignScreenAdapter(private val onClickListener: (DesignScreens) -> Unit) : RecyclerView.Adapter<DesignScreenViewHolder>() {
    private val screens = DesignScreens.values()

    override fun onBindViewHolder(holder: DesignScreenViewHolder, position: Int) {
        holder.bind(screens[position])
        // Holders are reused for other positions, so the click listener is replaced on every bind
        // to match the row now shown.
        holder.itemView.setOnClickListener {
            onClickListener(screens[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DesignScreenViewHolder {
        return DesignScreenViewHolder(DesignScreenItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return screens.size
    }
}
