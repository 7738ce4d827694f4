/*
 * Stand-in for the parking service and the support SDK's service: not the real service.
 * An HTTP server on 127.0.0.1 that answers the paths the app's Retrofit interfaces and the SDK's own
 * client call, with the app's wire names, computed from in-memory state seeded from
 * backend/seed.json (see ParkingService). pointApp() sets the app's own base-URL settings to it.
 */
package backend

import android.content.Context
import co.lorbemex.android.ApiRequestQueue
import co.lorbemex.android.ApiClientProvider
import co.lorbemex.android.AudibleMessagesRepository
import co.lorbemex.android.AudibleObserver
import co.lorbemex.android.AuthTokenManager
import co.lorbemex.android.RemoteCompanyRepository
import co.lorbemex.android.DeflectedEventManager
import co.lorbemex.android.InAppIvrCallImpl
import co.lorbemex.android.LanguageApi
import co.lorbemex.android.MenuCache
import co.lorbemex.android.MenuLoader
import co.lorbemex.android.MenuManager
import co.lorbemex.android.UjetApiClient
import co.lorbemex.android.UjetConfig
import co.lorbemex.android.UjetOption
import co.lorbemex.android.UploadRepository
import co.lorbemex.android.ViewPairHolder
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import io.mitavik.api.config.DebuggableNetworkConfig
import io.mitavik.api.providers.AuthRetrofitHolder
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.StringField
import io.mitavik.repo.identity.IdentityRepo
import io.mitavik.utils.utils.SingletonHolder
import retrofit2.Retrofit
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.URLDecoder

class LocalBackend private constructor(private val server: HttpServer, val service: ParkingService) {

    fun url(): String = "http://127.0.0.1:${server.address.port}/"

    fun stop() = server.stop(0)

    /**
     * Points the app's existing base-URL settings here: the config-store URL fields (phxx, auth,
     * BMW; sessions and events follow phxx's host), the primary URL override in the network
     * preferences (those the app's network config holds) and the support SDK's endpoint_url preference (with the stand-in's support
     * tenant: company key, subdomain and name, which the SDK reads first). Cached Retrofit services are
     * dropped (the SDK's too) so the next one is built on these bases. The config store is (re)initialised on its
     * preferences first, so a test sees only these settings and its own overrides.
     */
    fun pointApp(context: Context) {
        retrofitAsOnAndroid()
        ConfigBehavior.initialize(context.getSharedPreferences(CONFIG_STORE_PREFS, Context.MODE_PRIVATE))
        context.getSharedPreferences(CONFIG_STORE_PREFS, Context.MODE_PRIVATE).edit()
            .putString(StringField.URL_BASE_API.key, url() + PHXX)
            .putString(StringField.URL_AUTH_API.key, url() + AUTH)
            .putString(StringField.URL_BASE_BMW_API.key, url() + BMW)
            .commit()
        DefaultApiServiceFactory.getNetworkConfigProvider(context).prefs.edit()
            .putString(DebuggableNetworkConfig.PRIMARY_API_URL, url())
            .commit()
        context.getSharedPreferences(SDK_CONFIG_PREFS, Context.MODE_PRIVATE).edit()
            .putString("endpoint_url", url() + SDK)
            .also { editor -> service.supportTenant.forEach { (name, value) -> editor.putString(name, value) } }
            .commit()
        // The SDK read its config at the app's start, before this endpoint was set: it reads it again.
        UjetConfig.loader.load(context, UjetOption.Builder().build())
        DefaultApiServiceFactory.clearCaches()
        AuthRetrofitHolder.clearService()
        // The app's one IdentityRepo per process holds the service of the stand-in of its day.
        SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(IdentityRepo, IdentityRepo.create(context))
        // The support SDK keeps its API clients, auth token and menus in statics, built on the stand-in of their day.
        UjetApiClient.instance = null
        ApiRequestQueue.instance = null
        ApiClientProvider.instance = null
        InAppIvrCallImpl.instance = null
        ViewPairHolder.instance = null
        AuthTokenManager.instance = null
        MenuCache.instance = null
        MenuLoader.instance = null
        MenuManager.instance = null
        UploadRepository.instance = null
        DeflectedEventManager.instance = null
        RemoteCompanyRepository.instance = null
        LanguageApi.instance = null
        AudibleMessagesRepository.instance = null
        AudibleObserver.instanceRef = null
    }

    /**
     * Retrofit picks its platform once, from java.vm.name: on Android ("Dalvik") its enqueue callbacks come on
     * the main thread, where the app's screens take them. Under Robolectric the JVM names itself, so the
     * platform is picked here under Android's name, before the app builds its first service.
     */
    private fun retrofitAsOnAndroid() {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, Retrofit::class.java.classLoader)
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val rawQuery = exchange.requestURI.rawQuery
            // HttpURLConnection has no PATCH: the support SDK sends a POST that names it in this header.
            val call = Call(
                exchange.requestHeaders.getFirst("X-HTTP-Method-Override") ?: exchange.requestMethod,
                exchange.requestURI.path.trim('/'), parseForm(rawQuery),
                exchange.requestHeaders, InputStreamReader(exchange.requestBody, Charsets.UTF_8).readText()
            )
            synchronized(service) { service.dispatch(call) }
        } catch (failure: Fail) {
            failure.reply
        } catch (exception: Exception) {
            Reply(500, error("PM-500", exception.toString()))
        }
        // A reply that names its own content type (a page of the car maker's sign-in) carries its text as it is.
        val page = "Content-Type" in reply.headers
        val bytes = (reply.body?.let { if (page) it.asString else gson.toJson(it) } ?: "").toByteArray()
        reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        if (!page) exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    companion object {
        const val PHXX = "coreapi/"
        const val AUTH = "auth/"
        const val BMW = "webapi/api/"
        const val SDK = "ujet/api/v2/"
        const val CONFIG_STORE_PREFS = "config.behavior"
        const val SDK_CONFIG_PREFS = "co.lorbemex.android.internal.config"
        val gson = GsonBuilder().serializeNulls().create()

        @JvmStatic
        fun start(port: Int): LocalBackend {
            val seed = LocalBackend::class.java.getResourceAsStream("/backend/seed.json")!!
                .reader().use { JsonParser.parseReader(it).asJsonObject }
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val backend = LocalBackend(server, ParkingService(seed))
            server.createContext("/") { backend.handle(it) }
            server.start()
            return backend
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toInt() ?: System.getProperty("backend.port", "8089").toInt()
            val backend = start(port)
            println("Local backend on ${backend.url()} (phxx ${backend.url()}$PHXX, auth ${backend.url()}$AUTH, " +
                "sessions ${backend.url()}sessions/, support SDK ${backend.url()}$SDK)")
        }

        fun parseForm(text: String?): Map<String, String> =
            text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                val name = it.substringBefore('=')
                URLDecoder.decode(name, "UTF-8").lowercase() to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
    }
}

/** One request; query and form names are kept lower-case because the app's interfaces mix casing. */
class Call(val method: String, val path: String, val query: Map<String, String>, val headers: Headers, val body: String) {
    val params = HashMap<String, String>()

    fun json(): JsonObject = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject

    fun form(): Map<String, String> = LocalBackend.parseForm(body)

    /** The parts of a multipart/form-data body, name to value; a file part's value is its file name. */
    fun parts(): List<Pair<String, String>> {
        val boundary = headers.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) return emptyList()
        return body.split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            name to (Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: part.substringAfter("\r\n\r\n").removeSuffix("\r\n"))
        }
    }

    fun param(name: String): String = params.getValue(name)

    fun bearer(): String? = headers.getFirst("Authorization")?.removePrefix("Bearer")?.trim()
        ?: headers.getFirst("PMAuthenticationToken")
}

class Reply(val status: Int, val body: JsonElement?, val headers: Map<String, String> = emptyMap())

class Fail(val reply: Reply) : RuntimeException(null, null, false, false)

fun error(code: String, message: String) = JsonObject().apply {
    addProperty("code", code)
    addProperty("message", message)
    addProperty("error", message)
}

/** The error shape the app reads: an ApiError body, and the PmErrorMessage header as its fallback. */
fun fail(status: Int, code: String, message: String): Nothing =
    throw Fail(Reply(status, error(code, message), mapOf("PmErrorMessage" to message)))
