// Stand-in for Datadog's no-op uploader (called d in the app's code): used while uploads are off.
package com.datadog.android.core.internal.net

class d : a_2 {
    override fun upload(data: ByteArray) = UploadStatus.SUCCESS
}
