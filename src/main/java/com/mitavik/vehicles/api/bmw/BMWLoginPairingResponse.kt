/*
 * Pairing-login reply that Gson fills from the "vehicles", "email" and "id" JSON keys; it is also
 * Java-serializable, and each field stays null when its key is absent.
 */
package com.mitavik.vehicles.api.bmw

import io.mitavik.api.shared.models.vehicle.Vehicle
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class BMWLoginPairingResponse : Serializable {

    @SerializedName("vehicles")
    var vehicles: ArrayList<Vehicle>? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("id")
    var id: String? = null
}
