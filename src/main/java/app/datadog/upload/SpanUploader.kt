/*
 * Configures an OkHttp-based uploader for span data by handing its superclass the endpoint built
 * for the SPANS track type, the client token, source, SDK version, call factory and a plain-text
 * UTF-8 content type.
 */
package app.datadog.upload

import com.datadog.android.core.internal.net.DataOkHttpUploaderV2
import com.datadog.android.core.internal.utils.e
import okhttp3.Call

open class SpanUploader(
    endpoint: String,
    clientToken: String,
    source: String,
    sdkVersion: String,
    callFactory: Call.Factory,
) : DataOkHttpUploaderV2(
    DataOkHttpUploaderV2.j.a(endpoint, DataOkHttpUploaderV2.TrackType.SPANS),
    clientToken,
    source,
    sdkVersion,
    callFactory,
    "text/plain;charset=UTF-8",
    e()
)
