/*
 * Abstract base that holds a nullable name for subclasses.
 */
package co.lorbemex.android

abstract class NamedBase(
    val name: String?
)
