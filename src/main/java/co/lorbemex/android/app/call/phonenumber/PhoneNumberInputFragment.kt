package co.lorbemex.android.app.call.phonenumber

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import co.lorbemex.android.BaseFragment2
import co.lorbemex.android.R
import co.lorbemex.android.ThemeStyler
import co.lorbemex.android.libs.FancyButtons.FancyButton

/**
 * The phone call the end user makes: the IVR or redirection number, dialled with the phone's
 * dialler; skip (when shown) leaves support.
 */
class PhoneNumberInputFragment : BaseFragment2() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val phoneNumber = arguments?.getString(ARGS_IVR_PHONE_NUMBER).orEmpty()
        val root = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(store.backgroundColor)
        }
        root.addView(TextView(inflater.context).apply {
            text = phoneNumber
            setTextColor(store.textPrimaryColor)
        })
        root.addView(FancyButton(inflater.context).apply {
            setText(R.string.ujet_common_call)
            ThemeStyler.applyPrimaryButtonStyle(store, this)
            isEnabled = phoneNumber.isNotEmpty()
            setOnClickListener { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))) }
        })
        if (arguments?.getBoolean(ARGS_SKIP_BUTTON_VISIBILITY, false) == true) {
            root.addView(FancyButton(inflater.context).apply {
                setText(R.string.ujet_common_cancel)
                setOnClickListener { activity?.finish() }
            })
        }
        return root
    }

    companion object {
        private const val ARGS_IVR_PHONE_NUMBER = "ivr_phone_number"
        private const val ARGS_SKIP_BUTTON_VISIBILITY = "skip_button_visibility"
    }
}
