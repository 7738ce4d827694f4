/*
 * Extension helpers that read and write two nullable strings in SharedPreferences. Passing null to
 * a setter removes the key, and every write is applied asynchronously.
 */
package ixrelix

import android.content.SharedPreferences

fun SharedPreferences.getIxreLixState() = getString("ixreLixState", null)

fun SharedPreferences.getIxreLixToken() = getString("ixreLixToken", null)

fun SharedPreferences.setIxreLixState(value: String?) {
    edit().apply {
        value?.let { putString("ixreLixState", it) } ?: remove("ixreLixState")
    }.apply()
}

fun SharedPreferences.setIxreLixToken(value: String?) {
    edit().apply {
        value?.let { putString("ixreLixToken", it) } ?: remove("ixreLixToken")
    }.apply()
}
