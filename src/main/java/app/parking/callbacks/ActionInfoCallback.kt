/*
 * Delivers a nullable ActionInfo on success, or an error title otherwise.
 */
package app.parking.callbacks

import io.mitavik.api.shared.models.ActionInfo

interface ActionInfoCallback {
    fun onSuccess(actionInfo: ActionInfo?)
    fun onError(title: String)
}
