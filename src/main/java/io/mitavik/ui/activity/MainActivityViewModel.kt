/*
 * Holds LiveData for toast text, an active-sessions count and a settings badge flag, each created
 * lazily on first access.
 */
package io.mitavik.ui.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class MainActivityViewModel(application: Application): AndroidViewModel(application) {

    companion object

    val toastLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val activeSessionsCount: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }
    val settingsBadgeVisible: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    private var active: Boolean = false

    val isActive: Boolean get() = active

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun showToast(text: String) {
        toastLiveData.value = text
    }
}
