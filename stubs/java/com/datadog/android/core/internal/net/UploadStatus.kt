// Stand-in for Datadog's com.datadog.android.core.internal.net.UploadStatus.
package com.datadog.android.core.internal.net

enum class UploadStatus { SUCCESS, NETWORK_ERROR, HTTP_CLIENT_ERROR, HTTP_SERVER_ERROR, UNKNOWN_ERROR }
