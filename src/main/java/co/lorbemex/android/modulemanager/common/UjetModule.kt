package co.lorbemex.android.modulemanager.common

/**
 * An optional SDK module; its name is reported to the server when the SDK authenticates.
 */
interface UjetModule {
    val moduleName: String
}
