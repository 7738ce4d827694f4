/*
 * Sends the gated screens' scanner action through the shared ClientNavDirections factory, passing
 * the scan type on unchanged.
 */
package com.mitavik.android.client.fragment.gated

import androidx.navigation.NavDirections
import com.mitavik.android.client.ClientNavDirections

object GatedDirections {
    fun actionGlobalNewScanner(scanType: Int): NavDirections = ClientNavDirections.newScannerAction(scanType)
}
