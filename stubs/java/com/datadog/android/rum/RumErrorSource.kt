// Stand-in for Datadog's com.datadog.android.rum.RumErrorSource.
package com.datadog.android.rum

enum class RumErrorSource { NETWORK, SOURCE, CONSOLE, LOGGER, AGENT, WEBVIEW }
