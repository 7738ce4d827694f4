/*
 * A titled entry with a deflection type, optional extra data and position.
 */
package co.lorbemex.android

class DeflectionItem(
  title: String, val deflectionType: String,
  val extraData: String?,
  val position: Int
) : NamedBase(title)
