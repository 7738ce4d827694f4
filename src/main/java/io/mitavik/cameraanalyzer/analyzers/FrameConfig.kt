/*
 * Holds a frame's format, height, width and rotation, and can only be created through the nested
 * Builder, whose setters each return the same builder so calls chain before build.
 */
package io.mitavik.cameraanalyzer.analyzers

public class FrameConfig private constructor(
    /**
     * The frame format.
     */
    public val format: Int,

    /**
     * The frame height.
     */
    public val height: Int,

    /**
     * The frame width.
     */
    public val width: Int,

    /**
     * The frame rotation.
     */
    public val rotation: Int,
)
{
  public data class Builder(
      private var format: Int? = null,
      private var height: Int? = null,
      private var width: Int? = null,
      private var rotation: Int? = null,
  )
  {
    public fun setFormat(format: Int): Builder
    {
      this.format = format
      return this
    }

    public fun setHeight(height: Int): Builder
    {
      this.height = height
      return this
    }

    public fun setWidth(width: Int): Builder
    {
      this.width = width
      return this
    }

    /**
     * Sets the frame rotation.
     */
    public fun setRotation(rotation: Int): Builder
    {
      this.rotation = rotation
      return this
    }

    /**
     * Throws a NullPointerException if any of the four setters was never called, since each field
     * starts null and is unwrapped with !!.
     */
    public fun build(): FrameConfig = FrameConfig(format!!, height!!, width!!, rotation!!)
  }
}
