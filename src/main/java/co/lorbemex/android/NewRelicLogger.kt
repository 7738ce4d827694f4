/*
 * Builds one JSON log entry per call to log and batches the entries in a shared buffer. Each entry
 * is tagged with the app version, a stack trace, the company subdomain, the end user and the
 * active call or chat with its transport. Once the buffer holds more than THRESHOLD entries, the
 * batch is wrapped as a JSON array and posted to the New Relic Log API on the network executor.
 * Without an API key, nothing is buffered or sent.
 */
package co.lorbemex.android

import android.os.Build
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportFactory
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import org.json.JSONObject
import org.json.JSONStringer

internal class NewRelicLogger(
    configuration: UjetConfig,
    private val appExecutors: AppExecutors,
    val localRepository: LocalRepository
) {

    // means "application version" in New Relic scheme
    private val appVersion: String? = configuration.appVersionName

    private val apiKey: String? = configuration.getNewRelicKey()
    val logBuffer: SynchronizedBuffer = SynchronizedBuffer()

    // can also be set from outside
    var subdomain: String? = localRepository.subdomain

    // can also be set from outside
    var endUserId: String? = null

    fun log(logLevel: String, message: String, throwable: Throwable?) {
        // With no key, the method returns before building an entry, so nothing accumulates in the
        // buffer.
        if (apiKey.isNullOrEmpty()) {
            return
        }
        val logEntry = LogEntry(logLevel, message)
        if (appVersion != null) {
            logEntry.fields["app_version"] = appVersion
        }
        var throwableText = ""
        var reason: Throwable? = throwable
        // Walks the cause chain; reason ends up null unless an UnknownHostException appears
        // somewhere in it.
        while (reason != null) {
            if (reason is UnknownHostException) {
                break
            }
            reason = reason.cause
        }

        // Host lookup failures are logged without a stack trace
        if (throwable != null && reason == null) {
            val writer = StringWriter()
            val printWriter = PrintWriter(writer)
            throwable.printStackTrace(printWriter)
            printWriter.flush()
            throwableText = writer.toString()
        }

        // Always set, and left empty when there is no throwable or the failure is a host lookup.
        logEntry.fields["throwable"] = throwableText
        // The OS API level is added for error-level entries and for any entry that carries a
        // throwable.
        if (ERROR_LOG_LEVEL == logLevel || null != throwable) {
            logEntry.fields["android_sdk"] = Build.VERSION.SDK_INT
        }
        subdomain?.let {
            logEntry.fields["company"] = it
        }
        endUserId?.let {
            logEntry.fields["end_user_id"] = it
        }

        val call = localRepository.call
        // An active call takes precedence over a chat. For example, call id 17 gives call_id "17"
        // and tracker_id "call_17".
        if (call != null) {
            val callId = call.id.toString()
            logEntry.fields["call_id"] = callId
            logEntry.fields["tracker_id"] = "call_" + callId

            val entryPoint = EntryPointFactory.provideEntryPoint(
                CallTransportFactory::class.java
            )
            logEntry.putOptional(
                entryPoint.transportType, entryPoint.transportVersion
            )
        } else {
            val chat = localRepository.chat
            if (chat != null) {
                val chatId = chat.id.toString()
                logEntry.fields["chat_id"] = chatId
                logEntry.fields["tracker_id"] = "chat_" + chatId
                val entryPoint = EntryPointFactory.provideEntryPoint(
                    ChatTransportFactory::class.java
                )
                logEntry.putOptional(
                    entryPoint.transportType, entryPoint.transportVersion
                )
            }
        }
        val adapter =
            AdapterRegistry(JsonTypeAdapter()).getAdapter(LogEntry.MAP_TYPE)
        val json =
            if (logEntry.fields == null) {
                JSONObject.NULL.toString()
            } else {
                val newJsonStringer = JSONStringer()
                adapter.serialize(logEntry.fields, newJsonStringer)
                newJsonStringer.toString()
            }
        var logs: String? = null
        // Appending, counting and draining happen under one lock, so concurrent loggers cannot
        // lose entries or send one twice; the network send runs after the lock is released.
        // Example: the first entry goes in without a comma; the 51st makes length 51, which is
        // over 50, so "[e1,\n...,\ne51]" is taken and the buffer is cleared.
        synchronized(logBuffer) {
            logBuffer.buffer.append(if (logBuffer.length > 0) ",\n$json" else json)
            logBuffer.length++
            if (logBuffer.length > THRESHOLD) {
                logs = "[" + logBuffer.buffer + "]"
                logBuffer.clear()
            }
        }
        if (logs != null) {
            send(logs)
        }
    }

    fun send(logs: String?) {
        // Null or empty batches are skipped, as are all sends when no API key is configured.
        if (!logs.isNullOrEmpty() && !apiKey.isNullOrEmpty()) {
            val request =
                HttpRequest.RequestBuilder(NEW_RELIC_API_URL)
                    .addHeader("Api-Key", apiKey!!)
                    .setJsonContentType(logs)
                    .build()
            val responseCallback: RequestCallback = NewRelicResponseCallback()
            val task = HttpExecutor(request, false, responseCallback)
            // Runs on the network executor so the logging thread is not blocked. On failure only a
            // local message is written; the batch is not put back into the buffer.
            appExecutors.networkIO.execute(task)
        }
    }

    class NewRelicResponseCallback : RequestCallback {
        /**
         * Successful responses need no handling.
         */
        override fun onSuccess(httpRequest: HttpRequest, response: HttpResponse<*>) {
        }

        override fun onFailure(httpRequest: HttpRequest, exception: IOException) {
            Logger.log("ERROR FAILED TO SEND A LOG TO NEW RELIC")
        }
    }

    private companion object {
        const val NEW_RELIC_API_URL = "https://log-api.newrelic.com/log/v1"
        const val ERROR_LOG_LEVEL = "error"
        const val THRESHOLD = 50
    }
}
