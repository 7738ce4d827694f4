/*
 * Fetches the amenities and restrictions for one zone over HTTP and passes the outcome to a
 * callback supplied by the caller. The constructor builds the service from the context once. Each
 * request joins the supplier ID and zone code into a key and enqueues the call asynchronously. A
 * successful response body goes to onSuccess, while transport failures and non-2xx statuses go to
 * onError with a fixed message.
 */
package com.mitavik.android.client.api.repo

import android.content.Context
import com.mitavik.android.client.api.dataobjects.AmentityRestrictionResponse
import com.mitavik.android.client.api.interfaces.AmenityRestrictionInterface
import io.mitavik.api.providers.DefaultApiServiceFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AmenityRestrictionRepo(context: Context) {


    /**
     * Built once per repo instance, and every request reuses this service.
     */
    private val amenityRestrictionInterface = DefaultApiServiceFactory.instance.
    createPrimaryService(context)
        .create(AmenityRestrictionInterface::class.java)

    fun getAmenitiesAndRestrictions(
        supplierId: String,
        internalZoneCode: String,
        amenitiesRestrictionsCallback: AmenitiesRestrictionsCallback
    ) {
        var pkValue: String = getPkValue(supplierId, internalZoneCode)

        amenityRestrictionInterface.getAmenitiesAndRestrictions(pkValue)
            .enqueue(object : Callback<AmentityRestrictionResponse> {
                override fun onFailure(
                    call: Call<AmentityRestrictionResponse>,
                    t: Throwable
                ) {
                    // Transport failures such as a lost connection end here, and the Throwable is
                    // discarded.
                    amenitiesRestrictionsCallback.onError("An error Occurred.")
                }

                override fun onResponse(
                    call: Call<AmentityRestrictionResponse>,
                    response: Response<AmentityRestrictionResponse>
                ) {
                    // isSuccessful covers HTTP 2xx, and other statuses report the same message as
                    // failures.
                    if (response.isSuccessful) {
                        response.body()?.let { amenitiesRestrictionsCallback.onSuccess(it) }
                    } else {
                        amenitiesRestrictionsCallback.onError("An error Occurred.")
                    }
                }
            })
    }

    /**
     * Plain concatenation with no separator, so "S1" and "Z9" give "S1Z9".
     */
    fun getPkValue(supplierId: String, internalZoneCode: String): String {
        return supplierId+internalZoneCode
    }

    interface AmenitiesRestrictionsCallback {
        fun onSuccess(amenitiesRestrictionsResponse: AmentityRestrictionResponse)
        fun onError(errMsg: String?)
    }
}
