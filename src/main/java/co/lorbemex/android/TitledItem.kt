/*
 * A NamedBase that only passes its title to the base constructor.
 */
package co.lorbemex.android

internal class TitledItem(title: String) : NamedBase(title)
