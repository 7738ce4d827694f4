// Stand-in for Datadog's com.datadog.android.log.model.LogEvent: one log record.
package com.datadog.android.log.model

data class LogEvent(
    val status: String,
    val service: String,
    val message: String,
    val date: String
)
