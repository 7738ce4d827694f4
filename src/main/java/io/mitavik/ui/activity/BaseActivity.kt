/*
 * Gives each subclass activity one loading dialog, built in onCreate. Show and dismiss are guarded
 * by isShowing, so repeated calls do nothing. Calling showLoadingDialog or dismissLoadingDialog
 * before onCreate fails, because the lateinit dialog is not yet set.
 */
package io.mitavik.ui.activity

import android.os.Bundle
import android.os.PersistableBundle
import androidx.appcompat.app.AppCompatActivity
import callbacks.PmLoadingDialogView

abstract class BaseActivity: AppCompatActivity() {

    companion object

    private lateinit var pmLoadingDialogView: PmLoadingDialogView

    /**
     * The bundle parameters are not read; only the dialog is built.
     */
    protected fun initLoadingDialog(
        savedInstanceState: Bundle?,
        persistentState: PersistableBundle?
    ) {
        pmLoadingDialogView = PmLoadingDialogView(this)
    }

    fun showLoadingDialog() {
        if (!pmLoadingDialogView.isShowing) {
            pmLoadingDialogView.show()
        }
    }

    fun dismissLoadingDialog() {
        if (pmLoadingDialogView.isShowing) {
            pmLoadingDialogView.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLoadingDialog(savedInstanceState, null)
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        initLoadingDialog(savedInstanceState, persistentState)
    }
}
