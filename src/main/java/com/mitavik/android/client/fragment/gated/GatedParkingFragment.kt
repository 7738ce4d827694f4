/*
 * Shows the gated parking menu and sends the user on from it. The view is inflated into the
 * binding, then onViewCreated builds a list of every command in enum order. A generate tap
 * navigates at once, while a scan tap needs camera permission. If that is missing, the fragment
 * asks for it, and onRequestPermissionsResult finishes the same scan navigation once the request
 * comes back granted.
 */
package com.mitavik.android.client.fragment.gated

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.GatedParkingBinding
import com.mitavik.android.client.fragment.AppBaseFragment
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.utils.extensions.viewLifecycle

class GatedParkingFragment : AppBaseFragment() {
    var binding: GatedParkingBinding by viewLifecycle()
    private var gatedListAdapter: GatedParkingAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = GatedParkingBinding.inflate(inflater)
        return binding.root
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 23 is the camera permission request issued for the gated scanner
        if (requestCode == 23) {
            activity?.let {
                // Re-reads the permission instead of grantResults, so a denial, or a null activity
                // after detaching, simply ends without navigating.
                if (ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // 0 selects the gated parking scanner mode
                    findNavController().navigateToDirections(GatedParkingFragmentDirections.actionGlobalNewScanner(0))
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // values() yields the commands in declaration order, which becomes the row order on
        // screen.
        gatedListAdapter = GatedParkingAdapter(GatedParkingCommand.values(), object : GatedParkingViewHolder.GatedItemClickListener {
            override fun onItemClick(gatedParkingCommand: GatedParkingCommand) {
                when (gatedParkingCommand) {
                    GatedParkingCommand.GENERATE -> findNavController().navigateToDirections(GatedParkingFragmentDirections.actionGatedParkingFragmentToGenerateParkingCodeFragment())
                    // Nothing happens when the fragment is not attached to an activity.
                    GatedParkingCommand.SCAN -> activity?.let {
                        if (ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            findNavController().navigateToDirections(GatedParkingFragmentDirections.actionGlobalNewScanner(0))
                        } else {
                            // Asking through the fragment makes the result arrive in this
                            // fragment's onRequestPermissionsResult, which then opens the scanner.
                            this@GatedParkingFragment.requestPermissions(
                                arrayOf(Manifest.permission.CAMERA),
                                23
                            )
                        }
                    }
                }
            }
        })

        binding.gatedRecycler.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding.gatedRecycler.layoutManager = LinearLayoutManager(context)
        binding.gatedRecycler.adapter = gatedListAdapter
    }
}
