/*
 * Supplies the ErrorMap tables for PHXX codes, mapping each code string to a string resource id;
 * only PHXX-403 is mapped, to the blocked-account body, and the header and button tables are
 * empty.
 */
package app.errors

import com.mitavik.parkcolumbus.R
import io.mitavik.api.utils.ErrorMap

class PhxxErrorMap : ErrorMap() {

    override val errorHeader: Map<String, Int>
        get() {
            return mapOf()
        }

    override val errorBody: Map<String, Int>
        get() {
            return mapOf(
                    "PHXX-403" to R.string.error_codes_body_account_blocked
            )
        }

    override val errorButtonPositive: Map<String, Int>
        get() {
            return mapOf()
        }

    override val errorButtonNegative: Map<String, Int>
        get() {
            return mapOf()
        }

    companion object
}
