/*
 * Bottom sheet showing the payment success layout, which dismisses itself about four seconds after
 * creation. The binding is held through viewLifecycle and set in onCreateView. The companion's
 * show attaches a new instance to the activity's supportFragmentManager under a fixed tag.
 */
package io.mitavik.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.mitavik.ui.databinding.PaymentSuccessDialogBinding
import io.mitavik.utils.extensions.viewLifecycle

class PaymentSuccessBottomDialogFragment : BottomSheetDialogFragment() {

    private var binding: PaymentSuccessDialogBinding by viewLifecycle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dismiss automatically after a short delay
        val fragment = this
        // The no-argument Handler uses the looper of the current thread, so the dismissal runs on
        // the main thread where onCreate is called.
        Handler().postDelayed({
            // Skips the dismissal if the fragment is no longer attached; any exception from
            // dismiss is swallowed.
            if (fragment.isAdded) {
                try {
                    fragment.dismiss()
                } catch (e: Exception) {
                }
            }
        }, 4000)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = PaymentSuccessDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object {
        fun create() : PaymentSuccessBottomDialogFragment {
            return PaymentSuccessBottomDialogFragment()
        }
        fun show(activity: FragmentActivity) {
            // Each call adds a new instance; the tag does not prevent showing a second sheet.
            create().show(activity.supportFragmentManager, "PaymentSuccessBottomDialogFragment")
        }
    }

}
