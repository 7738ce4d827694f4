package co.lorbemex.android.modulemanager.common

/**
 * The logger handed to transport modules; the SDK's DefaultLogger forwards it to its own Logger.
 */
interface Logger {
    fun e(message: String, vararg args: Any?)

    fun w(message: String, vararg args: Any?)

    fun i(message: String, vararg args: Any?)

    fun d(message: String, vararg args: Any?)

    fun v(message: String, vararg args: Any?)
}
