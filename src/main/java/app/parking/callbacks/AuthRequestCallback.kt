/*
 * Delivers a nullable AuthRequestResponseWT on success, or an error title string.
 */
package app.parking.callbacks

import io.mitavik.repo.user.wire.models.AuthRequestResponseWT

interface AuthRequestCallback {
    fun onSuccess(response: AuthRequestResponseWT?)
    fun onError(title: String)
}
