// Stand-in for Datadog's com.datadog.android.core.model.UserInfo: the user attached to events, as JSON.
package com.datadog.android.core.model

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

/**
 * Extra properties are written and read back as strings, where Datadog's class keeps each one's
 * JSON type.
 */
data class UserInfo(
    val id: String? = null,
    val name: String? = null,
    val email: String? = null,
    val additionalProperties: Map<String, Any?> = emptyMap()
) {
    fun toJson(): JsonElement {
        val json = JsonObject()
        id?.let { json.addProperty("id", it) }
        name?.let { json.addProperty("name", it) }
        email?.let { json.addProperty("email", it) }
        additionalProperties.forEach { (key, value) -> json.addProperty(key, value?.toString()) }
        return json
    }

    companion object {
        private val RESERVED = setOf("id", "name", "email")

        @JvmStatic
        @Throws(JsonParseException::class)
        fun fromJson(serializedObject: String): UserInfo {
            val json = JsonParser.parseString(serializedObject).asJsonObject
            return UserInfo(
                json.get("id")?.asString,
                json.get("name")?.asString,
                json.get("email")?.asString,
                json.entrySet().filter { it.key !in RESERVED }
                    .associate { it.key to (if (it.value.isJsonNull) null else it.value.asString) }
            )
        }
    }
}
