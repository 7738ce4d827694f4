// Stand-in for Datadog's data uploader interface (called a_2 in the app's code): sends one batch.
package com.datadog.android.core.internal.net

interface a_2 {
    fun upload(data: ByteArray): UploadStatus
}
