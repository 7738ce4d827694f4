/*
 * Builds a menu screen that lists each DesignScreens value as a row, where tapping a row navigates
 * to that screen's destination, above a spinner of every AppColorPalette value. The spinner is set
 * to the stored default palette before its listener is attached. Each later palette choice is
 * stored as EditableColorPaletteProvider.defaultAppColorPalette and passed to applyPalette.
 * PaletteSelectionListener ignores the first selection the spinner reports.
 */
package io.mitavik.ui.graph.display

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.DesignOverviewLayoutBinding
import io.mitavik.core.theme.palette.AppColorPalette
import io.mitavik.core.theme.palette.EditableColorPaletteProvider
import io.mitavik.ui.extensions.navigateTo
import io.mitavik.ui.fragment.BaseFragment
import com.mitavik.parkcolumbus.R

class DesignOverviewLayoutFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DesignOverviewLayoutBinding.inflate(inflater)
        // The when covers every DesignScreens value, so adding a value needs a branch here and
        // another in DesignScreenViewHolder.bind.
        val adapter = DesignScreenAdapter { designScreen: DesignScreens ->
            when (designScreen) {
                DesignScreens.COLORS -> findNavController().navigateTo(R.id.colorsScreen)
                DesignScreens.BUTTON -> findNavController().navigateTo(R.id.buttonsScreen)
                DesignScreens.COMPOSE_BUTTON -> findNavController().navigateTo(R.id.composeButtonsScreen)
                DesignScreens.MESSAGES -> findNavController().navigateTo(R.id.messagesScreen)
                DesignScreens.COMPOSE_MESSAGES -> findNavController().navigateTo(R.id.composeMessagesScreen)
                DesignScreens.CONFIRMATION -> findNavController().navigateTo(R.id.confirmationScreen)
            }
        }
        // The list is in enum declaration order, and the setSelection index below depends on that
        // order.
        binding.paletteSpinner.adapter = ArrayAdapter<AppColorPalette>(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            AppColorPalette.values().toList()
        )
        // With no stored default the spinner stays at index 0. If the default is, for example, the
        // third value, indexOf returns 2 and that entry is preselected.
        if (EditableColorPaletteProvider.hasDefaultAppColorPalette()) {
            // The selection is applied at the next layout, so the spinner reports it once the
            // listener is attached, which PaletteSelectionListener skips.
            binding.paletteSpinner.setSelection(AppColorPalette.values().toList().indexOf(EditableColorPaletteProvider.defaultAppColorPalette))
        }
        // A new listener is made on each onCreateView, so its skip flag starts again for each new
        // view.
        binding.paletteSpinner.onItemSelectedListener = PaletteSelectionListener()
        binding.recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        return binding.root
    }

    /**
     * Turns a spinner pick into the app-wide palette, except for the first report after setup.
     */
    class PaletteSelectionListener : AdapterView.OnItemSelectedListener {

        // Skips the selection the spinner reports when it is first set up
        private var initialized = false

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (initialized) {
                // The choice is stored before it is applied, so a recreated view preselects it
                // through the check in onCreateView.
                EditableColorPaletteProvider.defaultAppColorPalette = parent?.getItemAtPosition(position) as AppColorPalette
                EditableColorPaletteProvider.instance.applyPalette(parent.getItemAtPosition(position) as AppColorPalette)
            }
            // The flag is set after the check, so only the first callback is skipped, whether or
            // not setSelection caused it.
            initialized = true
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            // Literally Do Nothing
        }
    }
}
