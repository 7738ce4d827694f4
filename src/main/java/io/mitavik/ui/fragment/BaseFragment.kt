/*
 * Base fragment built on IdlingFragment that sets window behaviour for screens, asks for camera
 * permission, and offers helpers for the back button and the soft keyboard. onCreate turns on the
 * options menu and pan-style input adjustment, and onStart makes the window fit the system
 * windows. The camera flow stores the listener in a field, because the grant arrives later in
 * onRequestPermissionsResult; a denial whose rationale is no longer offered sends the user to the
 * app's settings screen.
 */
package io.mitavik.ui.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import analytics.CompositeTracker
import io.mitavik.ui.extensions.showSoftKeyboard

open class BaseFragment : IdlingFragment() {

    private var mOnPermissionGrantedListener: PermissionGrantedListener? = null
    val analyticsLogger = CompositeTracker

    //region Override methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * for fragments which have menu
         */
        setHasOptionsMenu(true)

        // Sets the mode on the host activity's window, which is shared, so it also applies to
        // other fragments in that activity.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onStart() {
        super.onStart()
        activity?.window?.let { WindowCompat.setDecorFitsSystemWindows(it, true) }
    }

    private fun updateFirebaseScreenTag() {
        analyticsLogger.trackScreen(javaClass.simpleName, javaClass.simpleName)
    }

    //endregion

    //region Permission
    fun requestCameraPermissionAndDo(listener: PermissionGrantedListener) {
        mOnPermissionGrantedListener = listener
        // A null context makes the comparison false, so the permission is requested instead of the
        // listener being invoked.
        if (context?.let { ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) } == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted()
        } else {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_PERMISSION_CAMERA)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_PERMISSION_CAMERA -> {
                // Only the first result is checked, because only CAMERA is requested under this
                // code.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mOnPermissionGrantedListener?.onPermissionGranted()
                } else if (permissions.isNotEmpty() && !shouldShowRequestPermissionRationale(permissions[0])) {
                    // Never Ask is checked.
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", context?.packageName, null)
                    startActivity(intent)
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    //endregion

    //region Life-cycle events
    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
    //endregion

    //region System Back Button
    protected fun addSystemBackPressCallback(callback: () -> Unit) {
        // Bound to viewLifecycleOwner, so call this only after the view exists; the callback is
        // removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) {
            callback()
        }
    }
    //endregion

    protected fun showKeyboard(view: View?) {
        view?.showSoftKeyboard()
    }

    protected fun hideKeyboard(activity: FragmentActivity?) {
        if (activity != null) {
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow((activity.currentFocus
                ?: View(activity)).windowToken, 0)
        }
    }

    //region callback for events from containers

    /**
     * On Permission Granted callback
     */
    interface PermissionGrantedListener {
        fun onPermissionGranted()
    }
    //endregion

    companion object {
        //region request code
        private const val REQUEST_PERMISSION_CAMERA = 1001
        //endregion
    }
}
