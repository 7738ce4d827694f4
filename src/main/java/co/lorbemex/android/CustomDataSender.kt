/*
 * Uploads the signed and unsigned custom data for a communication, each at most once per session
 * key and id. A map keyed per upload records state: 0 while in flight or when no data existed, a
 * negative count after failures, and a send time after success. A failure lowers the count and
 * retries at once, so repeated calls and concurrent duplicates are skipped by the same check.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import java.util.HashMap

class CustomDataSender(private val client: UjetApiClient) {

    private val lastSentTimes = HashMap<String, Long>()

    fun sendCustomData(communication: Communication) {
        sendCustomData(communication, true)
        sendCustomData(communication, false)
    }

    private fun sendCustomData(communication: Communication, isSigned: Boolean) {

        // For example, sessionKey "abc" and id 12 give the key "abc@12@signed" for the signed upload.
        val key = communication.sessionKey + "@" + communication.id + if (isSigned) "@signed" else "@unsigned"
        val lastSent = lastSentTimes[key]
        // The first call stores 0 and sends; after that only values from -1 to -3 let a send
        // through. Trace: fail gives -1 and a retry, then -2, then -3, then -4, where the retry
        // stops, so at most four attempts are made.
        when (lastSent) {
            null -> lastSentTimes[key] = 0L
            else -> {
                if (lastSent < 0 && lastSent >= -3) {
                    // Negative value
                } else {
                    return
                }
            }
        }

        val callback = object : TaskCallback<Map<*, *>> {

            // The stored time is positive, so every later call for this key returns early.
            override fun onTaskSuccess(response: Map<*, *>) {
                val sentTime = System.currentTimeMillis()
                lastSentTimes[key] = sentTime
                Logger.info("Succeed to send the custom data for %s at %d", key, sentTime)
            }

            // Decrements the stored value and calls back into the same check, which allows or
            // stops the retry.
            override fun onTaskFailure() {
                val _lastSent = lastSentTimes[key]
                when (_lastSent) {
                    null -> lastSentTimes[key] = -1
                    else -> lastSentTimes[key] = _lastSent - 1
                }
                sendCustomData(communication, isSigned)
            }
        }

        Logger.verbose("Begin to send the custom data")

        if (isSigned) {
            val authToken = client.authenticator.getAuthToken()
            if (authToken != null) {
                val data = authToken.authToken
                val payload = CustomDataPayload().apply {
                    setData(data)
                    signed = true
                }
                client.uploadCustomData(communication, payload, callback)
            } else {
                Logger.warning("Signed Custom data doesn't exists")
            }
            // The signed path returns here, so a missing token leaves the key at 0 and later calls
            // skip it.
            return
        }

        // The unsigned upload is sent whether or not a signed token exists, with its own callback
        // and counter.
        val unsignedCustomData = client.ujetContext.customData
        if (unsignedCustomData != null) {
            val data = unsignedCustomData.data
            val payload = CustomDataPayload().apply {
                setData(data)
                signed = false
            }
            client.uploadCustomData(communication, payload, callback)
        } else {
            Logger.warning("Unsigned Custom data doesn't exists")
        }
    }

}
