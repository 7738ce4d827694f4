/*
 * Describes how a single SDK session should start. It uses the same pattern as the other options
 * builders: setters record values on the Builder and return it for chaining. build then hands the
 * Builder to the private constructor, which copies each field into a read-only val.
 */
package co.lorbemex.android

class UjetStartOptions private constructor(builder: Builder) {
  val menuKey: String? = builder.menuKey
  val ivrPhoneNumber: String? = builder.ivrPhoneNumber
  val ticketId: String? = builder.ticketId
  val unsignedCustomData: UjetCustomData? = builder.unsignedCustomData
  val preferredChannel: UjetPreferredChannel? = builder.preferredChannel
  val isIvrMode: Boolean = builder.isIvrMode
  val isSkipSplash: Boolean = builder.isSkipSplash

  class Builder {
    /**
     * All values start as null or false, so an unset option reads as absent on the built object.
     */
    internal var menuKey: String? = null
    internal var ivrPhoneNumber: String? = null
    internal var ticketId: String? = null
    internal var unsignedCustomData: UjetCustomData? = null
    internal var preferredChannel: UjetPreferredChannel? = null
    internal var isIvrMode = false

    internal var isSkipSplash = false

    /**
     * Set menu key
     */
    fun setMenuKey(menuKey: String?): Builder {
      this.menuKey = menuKey
      return this
    }

    /**
     * Set IVR phone number
     */
    fun setIvrPhoneNumber(ivrPhoneNumber: String): Builder {
      // Unlike most setters here, the parameter is non-null, so a number once set cannot be reset
      // to null through this Builder.
      this.ivrPhoneNumber = ivrPhoneNumber
      return this
    }

    /**
     * Set Ticket ID
     */
    fun setTicketId(ticketId: String?): Builder {
      this.ticketId = ticketId
      return this
    }

    /**
     * Set unsigned custom data
     */
    fun setUnsignedCustomData(unsignedCustomData: UjetCustomData?): Builder {
      this.unsignedCustomData = unsignedCustomData
      return this
    }

    /**
     * Set preferred channel
     */
    fun setPreferredChannel(channel: UjetPreferredChannel?): Builder {
      this.preferredChannel = channel
      return this
    }

    /**
     * Set IVR mode.
     */
    fun setIvrMode(enable: Boolean): Builder {
      isIvrMode = enable
      return this
    }

    /**
     * Set this to true to skip the splash screen.
     */
    fun setSkipSplashEnabled(enable: Boolean): Builder {
      isSkipSplash = enable
      return this
    }

    /**
     * Each call yields a new instance from the Builder's current values.
     */
    fun build(): UjetStartOptions {
      return UjetStartOptions(this)
    }
  }
}
