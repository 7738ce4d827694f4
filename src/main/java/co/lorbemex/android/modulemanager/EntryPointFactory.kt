/*
 * Looks up each listed module class once by reflection and reads its static INSTANCE field,
 * skipping classes that are absent. Lookups by interface return only the real modules found.
 * provideEntryPoint falls back to a built-in default.
 */
package co.lorbemex.android.modulemanager

import co.lorbemex.android.modulemanager.entrypoints.call.CallTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.call.DefaultCallTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.chat.ChatTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.chat.DefaultChatTransportFactory
import co.lorbemex.android.modulemanager.entrypoints.cobrowse.Cobrowse

/**
 * Finds the SDK's optional modules (the Twilio call and chat transports) on the class path and hands
 * out their entry points. A missing module is replaced by its default placeholder.
 */
object EntryPointFactory {
    private val moduleClassNames = listOf(
        "co.lorbemex.android.twilio_call.TwilioCallTransportFactory",
        "co.lorbemex.android.twilio_chat.TwilioChatTransportFactory"
    )

    /**
     * Runs on first use only; a missing class, field or access failure makes that name yield
     * nothing instead of throwing.
     */
    private val modules: List<Any> by lazy {
        moduleClassNames.mapNotNull { name ->
            try {
                Class.forName(name).getField("INSTANCE").get(null)
            } catch (e: ReflectiveOperationException) {
                null
            }
        }
    }

    @JvmStatic
    fun <T> provideEntryPoints(type: Class<T>): List<T> =
        modules.filter { type.isInstance(it) }.map { type.cast(it)!! }

    /**
     * If no module matches, for example with the chat module absent, this returns
     * DefaultChatTransportFactory.
     */
    @JvmStatic
    fun <T> provideEntryPoint(type: Class<T>): T =
        provideEntryPoints(type).firstOrNull() ?: type.cast(defaultEntryPoint(type))!!

    /**
     * True only for a module found on the class path; the default placeholder does not count.
     */
    @JvmStatic
    fun hasCallEntryPoint(): Boolean = provideEntryPoints(CallTransportFactory::class.java).isNotEmpty()

    @JvmStatic
    fun hasChatEntryPoint(): Boolean = provideEntryPoints(ChatTransportFactory::class.java).isNotEmpty()

    /**
     * Any type other than these three throws IllegalArgumentException.
     */
    private fun defaultEntryPoint(type: Class<*>): Any = when (type) {
        CallTransportFactory::class.java -> DefaultCallTransportFactory
        ChatTransportFactory::class.java -> DefaultChatTransportFactory
        Cobrowse::class.java -> Cobrowse.defaultImplementation
        else -> throw IllegalArgumentException("No entry point for $type")
    }
}
