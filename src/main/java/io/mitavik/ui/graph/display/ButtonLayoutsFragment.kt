/*
 * Inflates a view-binding layout of sample buttons, hooks its large-header toolbar to this
 * fragment's navigation controller, and puts one loading button into its loading state before
 * returning the root view.
 */
package io.mitavik.ui.graph.display

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import databinding.ButtonLayoutsBinding
import io.mitavik.ui.extensions.setupToolbarWithNavController
import io.mitavik.ui.fragment.BaseFragment

class ButtonLayoutsFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        val binding = ButtonLayoutsBinding.inflate(inflater)
        findNavController().apply {
            setupToolbarWithNavController(binding.largeHeaderLayout.toolbar)
        }
        // This is called once at creation, and no code in this fragment later ends the loading
        // state.
        binding.loading1Button.startLoading()

        return binding.root
    }

    companion object {
    }
}
