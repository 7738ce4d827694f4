/*
 * Models a BMW connected-account profile reply: contact details, an Address, state and the
 * account's vehicles.
 */
package com.mitavik.vehicles.api.bmw

import com.google.gson.annotations.SerializedName
import io.mitavik.repo.vehicles.models.BMWVehicles
import java.util.ArrayList

class BMWConnectedDetailsResponse {
    var emailaddress: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var address: Address? = null
    var gender: String? = null
    var state: String? = null
    /**
     * Gson reads the JSON key vehicles into bmwVehicles; the other properties use their own names
     * as keys.
     */
    @SerializedName("vehicles")
    var bmwVehicles: ArrayList<BMWVehicles>? = null
}
