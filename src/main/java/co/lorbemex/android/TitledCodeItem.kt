package co.lorbemex.android

/**
 * Named item carrying a numeric code.
 */
internal class TitledCodeItem(title: String, val code: Int) : NamedBase(title)
