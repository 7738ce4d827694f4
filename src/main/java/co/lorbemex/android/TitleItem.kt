/*
 * A NamedBase named by the given title, adding nothing else.
 */
package co.lorbemex.android

internal class TitleItem(title: String) : NamedBase(title)
