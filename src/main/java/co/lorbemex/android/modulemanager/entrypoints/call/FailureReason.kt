package co.lorbemex.android.modulemanager.entrypoints.call

/**
 * Why a call transport failed.
 */
enum class FailureReason {
    Authentication,
    Network,
    Other
}
