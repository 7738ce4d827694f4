/*
 * Bottom sheet that offers three actions for one map item: book a reservation, view reservations,
 * or cancel. The caller builds it with newInstance, which stores the item's position in the
 * arguments and sets the listener. onViewCreated reads the position back and wires each button to
 * the listener with that position. Cancel only dismisses the sheet, while the book and view
 * buttons leave it open.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.binding.ActiveReservationBottomSheetBinding
import io.mitavik.utils.extensions.viewLifecycle

@StabilityInferred(parameters = 0)
class ActiveReservationBottomSheetFragment : BottomSheetDialogFragment() {
    var binding by viewLifecycle<ActiveReservationBottomSheetBinding>()
    /**
     * The listener given to newInstance for this instance. Without one, the book and view taps
     * go to a parent fragment or activity that implements the interface.
     */
    private var listener: OnReservationClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ActiveReservationBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // extract the arguments from the bundle
        val position = requireArguments().getInt(extraMapItem)
        // The listener is resolved once per view: the one from newInstance comes first, then the
        // parent fragment, then the activity. If none of them implements the interface, the book
        // and view buttons do nothing. The listener field is not stored in the arguments, so a
        // fragment that the system recreates has only the fallbacks.
        val clickListener = listener
            ?: (parentFragment as? OnReservationClickListener)
            ?: (activity as? OnReservationClickListener)
        // setup callbacks for each of the reservation buttons
        binding.makeNewReservationButton.setOnClickListener {
            clickListener?.OnBookReservationClickListener(position)
        }
        binding.viewReservationButton.setOnClickListener {
            clickListener?.OnViewReservationClickListener(position)
        }
        binding.cancelButton.setOnClickListener {
            dismiss()
        }
    }

    interface OnReservationClickListener {
        fun OnBookReservationClickListener(position: Int)
        fun OnViewReservationClickListener(position: Int)
    }

    companion object {
        private const val extraMapItem = "extra_map_item"

        /**
         * For example, newInstance(3, l) stores 3 under extraMapItem, so both buttons later call l
         * with position 3.
         */
        fun newInstance(mapItem: Int, mListener: OnReservationClickListener): ActiveReservationBottomSheetFragment {
            val bundle = Bundle()
            bundle.putInt(extraMapItem, mapItem)
            val fragment = ActiveReservationBottomSheetFragment()
            fragment.listener = mListener
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
