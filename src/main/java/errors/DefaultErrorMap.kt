package errors

import io.mitavik.api.utils.ErrorMap

/**
 * The error texts that every screen shares, with no codes of its own.
 */
class DefaultErrorMap : ErrorMap() {
    override val errorHeader: Map<String, Int> = emptyMap()
    override val errorBody: Map<String, Int> = emptyMap()
    override val errorButtonNegative: Map<String, Int> = emptyMap()
    override val errorButtonPositive: Map<String, Int> = emptyMap()
}
