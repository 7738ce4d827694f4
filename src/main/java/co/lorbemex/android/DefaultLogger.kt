package co.lorbemex.android

import co.lorbemex.android.modulemanager.common.Logger

/**
 * Adapts the module-manager Logger by forwarding each level to the matching Logger call with the
 * same arguments.
 */
internal object DefaultLogger : Logger {
    override fun e(message: String, vararg args: Any?) {
        co.lorbemex.android.Logger.error(message, *args)
    }

    override fun w(message: String, vararg args: Any?) {
        co.lorbemex.android.Logger.warning(message, *args)
    }

    override fun i(message: String, vararg args: Any?) {
        co.lorbemex.android.Logger.info(message, *args)
    }

    override fun d(message: String, vararg args: Any?) {
        co.lorbemex.android.Logger.debug(message, *args)
    }

    override fun v(message: String, vararg args: Any?) {
        co.lorbemex.android.Logger.verbose(message, *args)
    }
}
