/*
 * A save-and-continue click handler for the payments bottom sheet whose onClick does nothing.
 */
package com.mitavik.android.client.fragment

import com.mitavik.android.client.fragment.payments.PaymentsBottomSheet

internal class SaveAndContinueListener : PaymentsBottomSheet.ClickSaveAndContinue {
    override fun onClick() {
    }
}
