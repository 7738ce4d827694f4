/*
 * Carries the Datadog client token, application id and root tracking view id. The getters ask
 * ConfigBehavior for the matching StringField and pass the constructor value along with the key.
 */
package app.datadog

import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.StringField

class DatadogConfigParams(
    datadogClientToken: String,
    datadogApplicationId: String,
    val rootTrackingView: Int
) {
    private val clientToken = datadogClientToken
    private val appId = datadogApplicationId

    fun getAppId(): String {
        return ConfigBehavior.getStringValue(StringField.DATADOG_APP_ID, appId)
    }

    fun getClientToken(): String {
        return ConfigBehavior.getStringValue(StringField.DATADOG_CLIENT_TOKEN, clientToken)
    }

    /**
     * Equality and hashing use the stored constructor values, not the results of getAppId or
     * getClientToken. So two instances can be equal even when ConfigBehavior returns different
     * strings for them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DatadogConfigParams) return false
        if (clientToken != other.clientToken) return false
        if (appId != other.appId) return false
        if (rootTrackingView != other.rootTrackingView) return false
        return true
    }

    override fun hashCode(): Int {
        var result = clientToken.hashCode()
        result = 31 * result + appId.hashCode()
        result = 31 * result + rootTrackingView
        return result
    }

    override fun toString(): String {
        return "DatadogConfigParams(clientToken=$clientToken, appId=$appId, rootTrackingView=$rootTrackingView)"
    }
}
