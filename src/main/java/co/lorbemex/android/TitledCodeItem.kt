package co.lorbemex.android

/**
 * Named item carrying a numeric code; the second NamedBase argument is always null.
 */
internal class TitledCodeItem(title: String, val code: Int) : NamedBase(title, null)
