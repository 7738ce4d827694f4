// Stand-in for the Twilio Conversations SDK's value classes: Attributes, ErrorInfo, User.
package com.twilio.conversations

import org.json.JSONObject

class Attributes(val json: JSONObject) {
    override fun toString() = json.toString()
}

class ErrorInfo(val code: Int, val message: String) {
    override fun toString() = "ErrorInfo($code, $message)"
}

class User(val identity: String) {
    enum class UpdateReason { FRIENDLY_NAME, ATTRIBUTES, REACHABILITY_ONLINE, REACHABILITY_NOTIFIABLE }
}
