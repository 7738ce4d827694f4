/*
 * Lists cobrowse types, each carrying its string value; COBROWSE is the only one.
 */
package co.lorbemex.android

enum class CobrowseType(val value: String) {


    COBROWSE("cobrowse");

    companion object
}
