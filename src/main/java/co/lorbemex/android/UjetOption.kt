/*
 * Holds SDK-wide settings as read-only values produced through a chained Builder. Each Builder
 * setter stores its argument, sometimes clamped or inverted, in an internal field and returns the
 * same Builder so calls can chain. build passes the Builder to the private constructor, which
 * copies every field once into a val. Later setter calls therefore do not change an instance
 * already built, and each build call returns a new instance reflecting the Builder's current
 * state.
 */
package co.lorbemex.android

class UjetOption private constructor(builder: Builder) {
  val logLevel: Int = builder.logLevel
  val defaultLanguage: String? = builder.defaultLanguage
  val fallbackPhoneNumber: String? = builder.fallbackPhoneNumber
  val isUncaughtExceptionHandlerEnabled: Boolean = builder.uncaughtExceptionHandlerEnabled
  /**
   * Taken from the Builder's networkSensitivity; if setNetworkSensitivity was never called this is
   * 0.0, not DEFAULT_FALLBACK_SENSITIVITY.
   */
  val pstnFallbackSensitivity: Double = builder.networkSensitivity
  val isDarkModeEnabled: Boolean = builder.isDarkModeEnabled
  val transparentBackground: Boolean = builder.transparentBackground
  val isShowSingleChannelEnabled: Boolean = builder.isShowSingleChannelEnabled
  val autoMinimizeCallView: Boolean = builder.autoMinimizeCallView
  val isRemoveAgentIconBorderEnabled: Boolean = builder.isRemoveAgentIconBorderEnabled
  val staticFontSizeInPickerView: Boolean = builder.staticFontSizeInPickerView
  val hideMediaAttachmentInChat: Boolean = builder.hideMediaAttachmentInChat
  val ignoreReadPhoneStatePermission: Boolean = builder.ignoreReadPhoneStatePermission
  val cobrowseLicenseKey: String? = builder.cobrowseLicenseKey
  val ujetStylesOptions: UjetStylesOptions? = builder.ujetStylesOptions
  val customChatHeaderTitle: String? = builder.customChatHeaderTitle

  class Builder {
    /**
     * Defaults to 5, which lies inside the accepted 2 to 7 range, so it is kept as is when
     * setLogLevel is never called.
     */
    internal var logLevel = 5
    internal var defaultLanguage: String? = null
    internal var fallbackPhoneNumber: String? = null
    internal var uncaughtExceptionHandlerEnabled = true
    internal var isDarkModeEnabled = false
    internal var transparentBackground = false
    internal var isShowSingleChannelEnabled = false
    /**
     * Starts at 0.0; only setNetworkSensitivity applies the clamping rules.
     */
    internal var networkSensitivity = 0.0
    internal var autoMinimizeCallView = false
    internal var hideMediaAttachmentInChat = false
    internal var ignoreReadPhoneStatePermission = false
    /**
     * Defaults to false, so the border is kept unless setShowAgentIconBorderEnabled(false) is
     * called.
     */
    internal var isRemoveAgentIconBorderEnabled = false
    internal var cobrowseLicenseKey: String? = null
    internal var ujetStylesOptions: UjetStylesOptions? = null
    internal var customChatHeaderTitle: String? = null

    internal var staticFontSizeInPickerView = false

    /**
     * Set custom license key for Cobrowse SDK.
     */
    fun setCobrowseLicenseKey(cobrowseLicenseKey: String): Builder {
      this.cobrowseLicenseKey = cobrowseLicenseKey
      return this
    }

    /**
     * Set default language.
     */
    fun setDefaultLanguage(defaultLanguage: String?): Builder {
      // Null is accepted and clears a previously set language.
      this.defaultLanguage = defaultLanguage
      return this
    }

    /**
     * Log level to use with Ujet SDK.
     * Values outside Log.VERBOSE(2) through Log.ASSERT(7) fall back to Log.ERROR(6).
     */
    fun setLogLevel(logLevel: Int): Builder {
      // Examples: 1 and 8 both become 6, while 4 is stored unchanged; the bounds 2 and 7
      // themselves are accepted.
      this.logLevel = if (logLevel < 2 || logLevel > 7) 6 else logLevel
      return this
    }

    /**
     * Enable uncaught exception handler.
     */
    fun setUncaughtExceptionHandlerEnabled(enable: Boolean): Builder {
      uncaughtExceptionHandlerEnabled = enable
      return this
    }

    /**
     * Set PSTN fallback dial number
     */
    fun setFallbackPhoneNumber(fallbackPhoneNumber: String): Builder {
      this.fallbackPhoneNumber = fallbackPhoneNumber
      return this
    }

    /**
     * Set a value between 0 and 1 which would be used as a threshold for PSTN fallback.
     *
     * When the provided value is invalid (less than 0),
     * a default value [UjetOption.DEFAULT_FALLBACK_SENSITIVITY] is used.
     * Values above 1 are capped at 1.
     */
    fun setNetworkSensitivity(value: Double): Builder {
      // Examples: -0.2 becomes 0.85, 1.5 becomes 1.0, and 0.4, 0 and 1 are kept.
      networkSensitivity = when {
        value < 0 -> UjetOption.DEFAULT_FALLBACK_SENSITIVITY
        value > 1 -> 1.0
        else -> value
      }
      return this
    }

    fun setDarkModeEnabled(darkMode: Boolean): Builder {
      isDarkModeEnabled = darkMode
      return this
    }

    fun setTransparentBackground(transparentBackground: Boolean): Builder {
      this.transparentBackground = transparentBackground
      return this
    }

    fun setShowSingleChannelEnabled(enabled: Boolean): Builder {
      isShowSingleChannelEnabled = enabled
      return this
    }

    /**
     * Minimize call view after call connected state.
     */
    fun setAutoMinimizeCallView(autoMinimizeCallView: Boolean): Builder {
      this.autoMinimizeCallView = autoMinimizeCallView
      return this
    }

    fun setStaticFontSizeInPickerView(staticFontSizeInPickerView: Boolean): Builder {
      this.staticFontSizeInPickerView = staticFontSizeInPickerView
      return this
    }

    /**
     * Hide media attachment view in chat.
     */
    fun setHideMediaAttachmentInChat(hideMediaAttachmentInChat: Boolean): Builder {
      this.hideMediaAttachmentInChat = hideMediaAttachmentInChat
      return this
    }

    /**
     * Prevents [android.Manifest.permission.READ_PHONE_STATE] from being required
     */
    fun setIgnoreReadPhoneStatePermission(ignoreReadPhoneStatePermission: Boolean): Builder {
      this.ignoreReadPhoneStatePermission = ignoreReadPhoneStatePermission
      return this
    }

    fun setShowAgentIconBorderEnabled(enabled: Boolean): Builder {
      // The flag is negated here, so passing true stores false and passing false stores true.
      isRemoveAgentIconBorderEnabled = !enabled
      return this
    }

    fun setUjetStylesOptions(ujetStylesOptions: UjetStylesOptions): Builder {
      this.ujetStylesOptions = ujetStylesOptions
      return this
    }

    /**
     * Set custom chat header title.
     */
    fun setCustomChatHeaderTitle(title: String?): Builder {
      // Null is accepted and clears a title set earlier.
      customChatHeaderTitle = title
      return this
    }

    /**
     * Can be called more than once; each call produces a separate UjetOption holding the values
     * set so far.
     */
    fun build(): UjetOption {
      return UjetOption(this)
    }
  }

  companion object {
    /**
     * Used only when setNetworkSensitivity receives a negative value; it is not the Builder's
     * starting value.
     */
    const val DEFAULT_FALLBACK_SENSITIVITY = 0.85
  }
}
