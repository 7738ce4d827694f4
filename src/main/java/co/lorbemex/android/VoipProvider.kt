/*
 * Holds a token mapped from the JSON key "token", which can be set only inside the class.
 */
package co.lorbemex.android

class VoipProvider {

    @JsonKey("token")
    var token = ""
        private set

    override fun toString(): String {
        return String.format("Voip Provider token: %s", token)
    }
}
