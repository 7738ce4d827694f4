/*
 * Four environments declared in this order, so QA has ordinal 0 and ANDROID_PROD ordinal 3.
 */
package io.mitavik.api.config

enum class NetworkEnvironment {
    QA,
    STAGING,
    PROD,
    ANDROID_PROD,
}
