/*
 * Wraps the membership endpoints of a Retrofit service in listener-based calls. The service is
 * built once in the constructor from the shared DefaultApiServiceFactory. Each public method
 * enqueues one asynchronous request and hands its outcome to a listener supplied by the caller.
 * Every request ends in exactly one listener call. A 2xx status delivers the parsed body, which
 * may be null, through onSuccess, while an error status or a transport failure delivers a message
 * string through onError.
 */
package com.mitavik.android.client.api.repo

import android.content.Context
import app.reminders.NetworkUtils
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import com.mitavik.android.client.models.AccountIdentification
import com.mitavik.android.client.models.PreferredMembershipBenefits
import io.mitavik.api.providers.DefaultApiServiceFactory
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PreferredMemberRepo(context: Context) {
    /**
     * Assigned once in init from the createPhxxService Retrofit instance; all three requests go
     * through this one service object.
     */
    private val mitaVikInterface: MitaVikInterface

    init {
        mitaVikInterface = DefaultApiServiceFactory.instance
            .createPhxxService(context)
            .create(MitaVikInterface::class.java)
    }

    fun getAccountIdentification(callback: AccountIdentificationListener) {
        mitaVikInterface.getAccountIdentification().enqueue(object : Callback<AccountIdentification> {
            override fun onResponse(call: Call<AccountIdentification>, response: Response<AccountIdentification>) {
                // isSuccessful covers HTTP 200–299, so a 404, for example, takes the else branch
                // with a message that NetworkUtils builds from the response.
                if (response.isSuccessful) {
                    // body() can be null even on success, for example an empty 204 reply, which is
                    // why the listener accepts a nullable value.
                    callback.onSuccess(response.body())
                } else {
                    callback.onError(NetworkUtils.getErrorMessage(response))
                }
            }

            override fun onFailure(call: Call<AccountIdentification>, t: Throwable) {
                // A throwable with no message is reported through onError using its string form.
                callback.onError(t.message ?: t.toString())
            }

        })
    }

    fun getPreferredMembershipBenefits(callback: PreferredMembershipBenefitsListener) {
        mitaVikInterface.getPreferredMembershipBenefits().enqueue(object : Callback<PreferredMembershipBenefits> {
            override fun onResponse(call: Call<PreferredMembershipBenefits>, response: Response<PreferredMembershipBenefits>) {
                if (response.isSuccessful) {
                    callback.onSuccess(response.body())
                } else {
                    callback.onError(NetworkUtils.getErrorMessage(response))
                }
            }

            override fun onFailure(call: Call<PreferredMembershipBenefits>, t: Throwable) {
                callback.onError(t.message ?: t.toString())
            }

        })
    }

    fun updatetoPreferredMembership(callback: PreferredMembershipGenericListener) {
        mitaVikInterface.upgradeToPreferredMembership().enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    // The upgrade reply is a raw ResponseBody with no model to parse, so the
                    // listener gets a text message that NetworkUtils derives from the response.
                    callback.onSuccess(NetworkUtils.getErrorMessage(response))
                } else {
                    callback.onError(NetworkUtils.getErrorMessage(response))
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                callback.onError(t.message ?: t.toString())
            }

        })
    }

    /**
     * Listener for getAccountIdentification; exactly one of its two methods runs per request.
     */
    interface AccountIdentificationListener {
        fun onSuccess(response: AccountIdentification?)
        fun onError(message: String)
    }

    interface PreferredMembershipBenefitsListener {
        fun onSuccess(response: PreferredMembershipBenefits?)
        fun onError(message: String)
    }

    /**
     * Used for the upgrade call, whose reply has no typed model, so both outcomes carry only a
     * string.
     */
    interface PreferredMembershipGenericListener {
        fun onSuccess(message: String)
        fun onError(message: String)
    }
}
