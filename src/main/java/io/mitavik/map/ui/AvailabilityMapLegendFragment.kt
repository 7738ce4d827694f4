/*
 * Shows the availability map legend screen. onCreateView inflates the layout into the binding.
 * onViewCreated then uses that binding to make the toolbar's navigation button go to the info
 * destination. It also loads the placeholder legend drawable through Coil, with
 * LegendImageTransformation applied.
 */
package io.mitavik.map.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import coil.load
import com.mitavik.parkcolumbus.R
import io.mitavik.map.databinding.AvailabilityMapLegendFragmentBinding
import io.mitavik.ui.fragment.BaseFragment
import io.mitavik.utils.extensions.viewLifecycle
import transformations.LegendImageTransformation

class AvailabilityMapLegendFragment : BaseFragment() {

    private var binding: AvailabilityMapLegendFragmentBinding by viewLifecycle()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the root view to the fragment host.
        binding = AvailabilityMapLegendFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigate(R.id.action_legend_to_info)
        }

        binding.mapLegendImage.load(R.drawable.legend_placeholder) {
            transformations(LegendImageTransformation())
        }
    }
}
