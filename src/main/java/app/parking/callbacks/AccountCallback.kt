/*
 * Receives a nullable AccountIdentification on success, or an error title string.
 */
package app.parking.callbacks

import com.mitavik.android.client.models.AccountIdentification

interface AccountCallback {
    fun onSuccess(response: AccountIdentification?)
    fun onError(title: String)
}
