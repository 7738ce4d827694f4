/*
 * Four mutable nullable strings, each null until assigned.
 */
package com.mitavik.android.client.models

class SimpleZone {
    var nickName: String? = null
    var location: String? = null
    var signageCode: String? = null
    var internalZoneCode: String? = null
}
