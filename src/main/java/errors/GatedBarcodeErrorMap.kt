/*
 * Maps error code strings to Android string resource ids for an error's header, body, positive
 * button text and negative button text, by overriding the four maps of ErrorMap. Each map is a
 * getter, so every read builds a fresh map. The key sets differ between the maps, so a code can
 * have some texts defined here and not others.
 */
package errors

import io.mitavik.api.utils.ErrorMap
import io.mitavik.gatedbarcodescanner.R

object GatedBarcodeErrorMap : ErrorMap() {

    /**
     * Six codes have a header here: GPK-1001, 1002, 1006, 1007 and 1010, plus MD-1001; the body
     * map uses the same six.
     */
    override val errorHeader: Map<String, Int>
        get() = mapOf(
            "GPK-1001" to R.string.gpk_1001_error_header,
            "GPK-1002" to R.string.gpk_1002_error_header,
            "GPK-1006" to R.string.gpk_1006_error_header,
            "GPK-1007" to R.string.gpk_1007_error_header,
            "GPK-1010" to R.string.gpk_1010_error_header,
            "MD-1001" to R.string.md_1001_error_header
        )

    override val errorBody: Map<String, Int>
        get() = mapOf(
            "GPK-1001" to R.string.gpk_1001_error_body,
            "GPK-1002" to R.string.gpk_1002_error_body,
            "GPK-1006" to R.string.gpk_1006_error_body,
            "GPK-1007" to R.string.gpk_1007_error_body,
            "GPK-1010" to R.string.gpk_1010_error_body,
            "MD-1001" to R.string.md_1001_error_body
        )

    /**
     * GPK-1000 appears only in this map, so that code gets a positive button text but no header,
     * body or negative text here.
     */
    override val errorButtonPositive: Map<String, Int>
        get() = mapOf(
            "GPK-1000" to R.string.gpk_1000_button_positive,
            "GPK-1001" to R.string.gpk_1001_button_positive,
            "GPK-1002" to R.string.gpk_1002_button_positive,
            "GPK-1006" to R.string.gpk_1006_button_positive,
            "GPK-1007" to R.string.gpk_1007_button_positive,
            "GPK-1010" to R.string.gpk_1010_button_positive,
            "MD-1001" to R.string.md_1001_button_positive
        )

    /**
     * GPK-1007 has no entry here, so of the six codes that have a header, only five get a negative
     * button text.
     */
    override val errorButtonNegative: Map<String, Int>
        get() = mapOf(
            "GPK-1001" to R.string.gpk_1001_button_negative,
            "GPK-1002" to R.string.gpk_1002_button_negative,
            "GPK-1006" to R.string.gpk_1006_button_negative,
            "GPK-1010" to R.string.gpk_1010_button_negative,
            "MD-1001" to R.string.md_1001_button_negative
        )
}
