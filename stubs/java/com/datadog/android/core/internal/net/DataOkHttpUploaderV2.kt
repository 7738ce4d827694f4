// Stand-in for Datadog's com.datadog.android.core.internal.net.DataOkHttpUploaderV2. There is no
// Datadog intake here: each batch goes to Android's log (tag "Datadog") under its intake URL.
// j.a(endpoint, track) builds that URL.
package com.datadog.android.core.internal.net

import com.datadog.android.core.internal.utils.SdkLogger
import okhttp3.Call

open class DataOkHttpUploaderV2(
    val requestUrl: String,
    val clientToken: String,
    val source: String,
    val sdkVersion: String,
    val callFactory: Call.Factory,
    val contentType: String,
    private val internalLogger: SdkLogger
) : a_2 {

    enum class TrackType(val trackName: String) { LOGS("logs"), RUM("rum"), SPANS("spans") }

    object j {
        fun a(endpoint: String, trackType: TrackType) = "${endpoint.trimEnd('/')}/api/v2/${trackType.trackName}"
    }

    override fun upload(data: ByteArray): UploadStatus {
        internalLogger.i("upload to $requestUrl ($contentType, $source $sdkVersion): ${String(data, Charsets.UTF_8)}")
        return UploadStatus.SUCCESS
    }
}
