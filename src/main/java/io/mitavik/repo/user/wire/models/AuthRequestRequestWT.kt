/*
 * Login request body, in which token is mutable and can be set after the object is built.
 */
package io.mitavik.repo.user.wire.models

class AuthRequestRequestWT(
    val appId: String,
    val appVersion: String,
    val scope: String,
    var token: String? = null
)
