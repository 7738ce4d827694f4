/*
 * Shows a fixed message layout and passes its large header's toolbar to the navigation controller
 * through setupToolbarWithNavController.
 */
package io.mitavik.ui.graph.display

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import databinding.MessageLayoutBinding
import io.mitavik.ui.extensions.setupToolbarWithNavController
import io.mitavik.ui.fragment.BaseFragment

class MessageLayoutFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MessageLayoutBinding.inflate(inflater)
        // findNavController throws unless this fragment sits inside a navigation host.
        findNavController().setupToolbarWithNavController(binding.largeHeaderLayout.toolbar)
        return binding.root
    }
}
