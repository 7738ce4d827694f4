package errors

import io.mitavik.api.utils.ErrorMap

/**
 * The error texts that every screen shares, with no codes of its own.
 */
class DefaultErrorMap : ErrorMap()
