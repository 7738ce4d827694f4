/*
 * Holds a status string that is serialized under the JSON key "status".
 */
package co.lorbemex.android

internal class StatusRequest(@field:JsonKey("status") private var status: String)
