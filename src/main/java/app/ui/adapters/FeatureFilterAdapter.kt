/*
 * Shows filtering attributes as checkbox rows with an icon and reports each check change to a
 * FeatureFilterListener. The listener is handed to each holder once, when FeatureViewHolder.create
 * builds it, and bind then ties it to the attribute at that position. Row count and contents come
 * from a list fixed at construction.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.FilteringFeatureCellBinding
import com.mitavik.parkcolumbus.R
import io.mitavik.map.ui.filtering.FilteringAttribute

class FeatureFilterAdapter(
    private val features: List<FilteringAttribute>,
    private val listener: FeatureFilterListener
) :
    RecyclerView.Adapter<FeatureFilterAdapter.FeatureViewHolder>() {

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        holder.bind(features[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        return FeatureViewHolder.create(parent, listener)
    }

    override fun getItemCount(): Int {
        return features.size
    }

    class FeatureViewHolder private constructor(
        private val binding: FilteringFeatureCellBinding,
        private val listener: FeatureFilterListener
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(feature: FilteringAttribute) {
            // The label is the filtering_count_holder format filled with the attribute name and
            // its count as text.
            binding.checkbox.text = binding.checkbox.resources.getString(
                R.string.filtering_count_holder, feature.name, feature.count.toString()
            )
            // Clearing the listener first stops the isChecked assignment below from firing the
            // listener left by an earlier bind of this recycled row, which would report a change
            // for the wrong attribute.
            binding.checkbox.setOnCheckedChangeListener(null)
            binding.checkbox.isChecked = feature.enabled
            binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
                listener.onFeatureChecked(feature, isChecked)
            }
            binding.icon.setImageDrawable(
                ResourcesCompat.getDrawable(binding.icon.context.resources, feature.icon, null)
            )
        }

        companion object {
            fun create(parent: ViewGroup, listener: FeatureFilterListener): FeatureViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = FilteringFeatureCellBinding.inflate(layoutInflater, parent, false)
                return FeatureViewHolder(binding, listener)
            }
        }
    }
}
