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
        // setup callbacks for each of the reservation buttons
        binding.makeNewReservationButton.setOnClickListener {
            listener?.OnBookReservationClickListener(position)
        }
        binding.viewReservationButton.setOnClickListener {
            listener?.OnViewReservationClickListener(position)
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
         * A single listener is shared by every instance, and the latest newInstance call replaces
         * it. Without one, the book and view taps do nothing.
         */
        private var listener: OnReservationClickListener? = null

        fun newInstance(mapItem: Int, mListener: OnReservationClickListener): ActiveReservationBottomSheetFragment {
            listener = mListener
            val bundle = Bundle()
            bundle.putInt(extraMapItem, mapItem)
            val fragment = ActiveReservationBottomSheetFragment()
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
