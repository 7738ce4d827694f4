/*
 * Request body carrying a phone number, a menu id, a language and signed and unsigned custom data,
 * each written under the JSON key named by its JsonKey. The empty constructor leaves an empty
 * phone number, menu id 1 and null for the rest.
 */
package co.lorbemex.android

import androidx.annotation.IntRange

class MenuRequest {

    @JsonKey("phone_number")
    private var phoneNumber: String = ""

    /**
     * The IntRange bound is a lint annotation and is not checked when the value is set.
     */
    @IntRange(from = 1)
    @JsonKey("menu_id")
    private var menuId: Int = 1

    @JsonKey("lang")
    private var language: String? = null

    @JsonKey("custom_data_signed")
    private var signedCustomData: String? = null

    /**
     * Each outer key maps to its own map of values.
     */
    @JsonKey("custom_data_unsigned")
    private var unsignedCustomData: Map<String, Map<String, Any>>? = null

    constructor()

    constructor(phoneNumber: String, @IntRange(from = 1) menuId: Int,
                language: String?, signedCustomData: String?,
                unsignedCustomData: Map<String, Map<String, Any>>?) {
        this.phoneNumber = phoneNumber
        this.menuId = menuId
        this.language = language
        this.signedCustomData = signedCustomData
        this.unsignedCustomData = unsignedCustomData
    }
}
