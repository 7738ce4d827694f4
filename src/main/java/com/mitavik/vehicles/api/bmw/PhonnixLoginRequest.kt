/*
 * Login request body that bmwLoginPhonnix posts, with property names used as written.
 */
package com.mitavik.vehicles.api.bmw

data class PhonnixLoginRequest(
    val ExternalState: String,
    val Provider: String,
    val currentpassword: String,
    val username: String
)
