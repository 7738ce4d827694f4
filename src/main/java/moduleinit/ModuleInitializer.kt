package moduleinit

import app.internal.scope.InitHelper

/**
 * Starts the feature modules; their only shared set-up is InitHelper's.
 */
object ModuleInitializer {
    @JvmStatic
    fun initialize() = InitHelper.init()
}
