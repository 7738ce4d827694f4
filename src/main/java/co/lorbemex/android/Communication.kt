/*
 * Base type for a communication read from JSON, exposing derived views of its raw fields. The
 * menus array gives the first menu's name and id and a joined path, the feature strings are mapped
 * to known cobrowse types, and CSAT settings are created on first read when absent. Subclasses
 * supply the title and session key.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.enduser.EndUser

abstract class Communication {

    @JsonKey("id")
    @JvmField
    var id = 0

    @JsonKey("csat_settings")
    private var csatSetting: CsatSettings? = null

    @JsonKey("survey_enabled")
    val surveyEnabled: Boolean? = null

    @JsonKey("menus")
    private var menus: Array<NamedItem>? = null

    @JsonKey("lang")
    val language: String? = null

    @JsonKey("agent")
    val agent: Participant2? = null

    @JsonKey("virtual_agent")
    val virtualAgent: Participant2? = null

    @JsonKey("features")
    private var rawFeatures: List<String>? = null

    @JsonKey("device")
    private var device: DeviceInfo? = null

    @JsonKey("end_user")
    val endUser: EndUser? = null

    /**
     * The first read with no CSAT settings stores CsatSettings(true), so every later read returns
     * that same object.
     */
    val csatSettings: CsatSettings
        get() {
            // Ensure that we always return non-null object
            if (csatSetting == null) {
                csatSetting = CsatSettings(true)
            }
            return csatSetting!!
        }

    /**
     * Only the first menu counts; with no menus or an empty array the name is "".
     */
    val menuName: String
        get() {
            val menu = menus?.getOrNull(0)
            return menu?.name ?: ""
        }

    /**
     * Returns 0 when there are no menus.
     */
    val menuId: Int
        get() {
            return menus?.getOrNull(0)?.id ?: 0
        }

    /**
     * Joins every menu name in order, so menus named "Billing" and "Refunds" give "Billing /
     * Refunds".
     */
    val menuPath: String
        get() {
            val ms = menus ?: return ""
            if (ms.isEmpty()) {
                return ""
            }

            return ms.joinToString(separator = " / ") { it.name }
        }

    /**
     * Strings matching no CobrowseType value are dropped, and the list is rebuilt on every read.
     */
    val features: List<CobrowseType>
        get() {
            return rawFeatures
                ?.mapNotNull { value -> CobrowseType.values().firstOrNull { it.value == value } }
                .orEmpty()
        }

    val hasCobrowseFeature: Boolean
        get() = features.contains(CobrowseType.COBROWSE)

    // Member for Communication sub classes
    abstract val title: String

    fun getId() = id

    abstract val sessionKey: String

    fun setId(id: Int) {
        this.id = id
    }

    companion object
}
