// Stand-in for Datadog's com.datadog.android.privacy.TrackingConsent (the Datadog SDK is not served here).
package com.datadog.android.privacy

enum class TrackingConsent { GRANTED, NOT_GRANTED, PENDING }
