package co.lorbemex.android

/**
 * Base type holding a name that may be null.
 */
internal abstract class NamedBase(
    val name: String?
)
