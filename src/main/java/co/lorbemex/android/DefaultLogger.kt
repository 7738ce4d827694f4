package co.lorbemex.android

import co.lorbemex.android.modulemanager.common.Logger

/**
 * Adapts the module-manager Logger by forwarding each level to the matching Logger3 call with the
 * same arguments.
 */
internal object DefaultLogger : Logger {
    override fun e(message: String, vararg args: Any?) {
        Logger3.error(message, *args)
    }

    override fun w(message: String, vararg args: Any?) {
        Logger3.warning(message, *args)
    }

    override fun i(message: String, vararg args: Any?) {
        Logger3.info(message, *args)
    }

    override fun d(message: String, vararg args: Any?) {
        Logger3.debug(message, *args)
    }

    override fun v(message: String, vararg args: Any?) {
        Logger3.verbose(message, *args)
    }
}
