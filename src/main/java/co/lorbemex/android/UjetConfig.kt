/*
 * Holds the settings for one app and loads them at startup. ConfigLoader.load resolves the company
 * key, subdomain and company name from SharedPreferences, then from manifest meta-data, then from
 * string resources, and fails with ConfigurationException when all three are empty. The endpoint
 * comes from preferences or is built from the subdomain. The loader combines these with the
 * caller's options and the app info into a new UjetConfig, stores it in the companion's instance
 * and installs the remote logger on Logger. Because instance is lateinit, load must run before
 * anything reads it.
 */
package co.lorbemex.android

import android.content.Context
import androidx.annotation.StyleRes
import co.lorbemex.android.data.LocalRepository

class UjetConfig(
    private val companyKey: String,
    private val companyName: String,
    private val endpointUrl: String,
    private val newRelicKey: String?,
    val fallbackPhoneNumber: String?,
    val logLevel: Int,
    val defaultLanguage: String?,
    @JvmField @StyleRes val styleRes: Int,
    val appVersionName: String,
    @JvmField val appVersion: String,
    val isUncaughtExceptionHandlerEnabled: Boolean,
    val pstnFallbackSensitivity: Double,
    val isDarkModeEnabled: Boolean,
    @JvmField val transparentBackground: Boolean,
    val isShowSingleChannelEnabled: Boolean,
    val autoMinimizeCallView: Boolean,
    val isRemoveAgentIconBorderEnabled: Boolean,
    val isStaticFontSizeInPickerViewEnabled: Boolean,
    val isHideMediaAttachmentInChatViewEnabled: Boolean,
    val isIgnoreReadPhoneStatePermissionEnabled: Boolean,
    val appIdentifier: String,
    private val customChatHeaderTitle: String?,
    val ujetStylesOptions: UjetStylesOptions?
) {

    /**
     * Constructor values that are private are read only through these getters.
     */
    fun getCompanyName(): String {
        return companyName
    }

    fun getCompanyKey(): String {
        return companyKey
    }

    fun getCustomChatHeaderTitle(): String? {
        return customChatHeaderTitle
    }

    fun getEndpointUrl(): String {
        return endpointUrl
    }

    fun getNewRelicKey(): String? {
        return newRelicKey
    }

    class ConfigLoader {
        fun load(context: Context, ujetOption: UjetOption): UjetConfig {
            // Mode 0 is Context.MODE_PRIVATE, so only this app reads these preferences.
            val pref = context.getSharedPreferences(CONFIG_PREF_NAME, 0)

            // Each lookup falls through on null or empty, so a stored empty string still moves on
            // to the manifest meta-data and then to the string resource.
            var companyKey = pref.getString(CONFIG_KEY_COMPANY_KEY, null)
            if (companyKey.isNullOrEmpty()) {
                companyKey = AppUtils.getMetaDataString(context, CONFIG_XML_COMPANY_KEY)
            }
            if (companyKey.isNullOrEmpty()) {
                companyKey = AppUtils.getStringResourceByName(context, CONFIG_STRING_COMPANY_KEY)
            }
            if (companyKey.isNullOrEmpty()) {
                // The message names only the manifest entry, though preferences and resources are
                // also checked.
                throw ConfigurationException("Please put '$CONFIG_XML_COMPANY_KEY' in AndroidManifest.xml")
            }

            // The subdomain is required even when a stored endpoint means it is not used for the
            // URL.
            var subdomain = pref.getString(CONFIG_KEY_SUBDOMAIN, null)
            if (subdomain.isNullOrEmpty()) {
                subdomain = AppUtils.getMetaDataString(context, CONFIG_XML_SUBDOMAIN)
            }
            if (subdomain.isNullOrEmpty()) {
                subdomain = AppUtils.getStringResourceByName(context, CONFIG_STRING_SUBDOMAIN)
            }
            if (subdomain.isNullOrEmpty()) {
                throw ConfigurationException("Please put '$CONFIG_XML_SUBDOMAIN' in AndroidManifest.xml")
            }


            var companyName = pref.getString(CONFIG_KEY_COMPANY_NAME, null)
            if (companyName.isNullOrEmpty()) {
                companyName = AppUtils.getMetaDataString(context, CONFIG_XML_COMPANY_NAME)
            }
            if (companyName.isNullOrEmpty()) {
                companyName = AppUtils.getStringResourceByName(context, CONFIG_STRING_COMPANY_NAME)
            }
            if (companyName.isNullOrEmpty()) {
                throw ConfigurationException("Please put '$CONFIG_XML_COMPANY_NAME' in AndroidManifest.xml")
            }

            // Unlike the three values above, a missing company URL does not throw.
            var companyUrl = pref.getString(CONFIG_KEY_COMPANY_URL, null)
            if (companyUrl.isNullOrEmpty()) {
                companyUrl = AppUtils.getMetaDataString(context, CONFIG_XML_COMPANY_URL)
            }
            if (companyUrl.isNullOrEmpty()) {
                companyUrl = AppUtils.getStringResourceByName(context, CONFIG_STRING_COMPANY_URL)
            }

            // With no stored endpoint, the subdomain fills the %s of the default format; for
            // subdomain acme, acme replaces the %s.
            var endpointUrl = pref.getString(CONFIG_KEY_ENDPOINT_URL, null)
            if (endpointUrl.isNullOrEmpty()) {
                endpointUrl = String.format(DEFAULT_ENDPOINT_URL_FORMAT, subdomain)
            }

            // The remote logging key and the style come only from preferences; the key may be null
            // and the style defaults to R.style.Ujet.
            val newRelicApiKey: String? = pref.getString(CONFIG_KEY_NEW_RELIC_KEY, null)
            val styleRes = pref.getInt(CONFIG_KEY_UJET_STYLE, R.style.Ujet)

            // Arguments are positional in constructor order; the app identifier is the
            // application's package name.
            instance = UjetConfig(
                companyKey, companyName, endpointUrl,
                newRelicApiKey, ujetOption.fallbackPhoneNumber, ujetOption.logLevel,
                ujetOption.defaultLanguage, styleRes,
                AppUtils.getVersionName(context), AppUtils.getVersionInfo(context),
                ujetOption.isUncaughtExceptionHandlerEnabled,
                ujetOption.pstnFallbackSensitivity,
                ujetOption.isDarkModeEnabled,
                ujetOption.transparentBackground,
                ujetOption.isShowSingleChannelEnabled,
                ujetOption.autoMinimizeCallView,
                ujetOption.isRemoveAgentIconBorderEnabled,
                ujetOption.staticFontSizeInPickerView,
                ujetOption.hideMediaAttachmentInChat,
                ujetOption.ignoreReadPhoneStatePermission,
                context.applicationContext.packageName,
                ujetOption.customChatHeaderTitle,
                ujetOption.ujetStylesOptions
            )

            // Initialize Logger
            val newRelicLogger = NewRelicLogger(
                ServiceLocator.getConfiguration(),
                ServiceLocator.getAppExecutors(),
                LocalRepository.getInstance(context, ServiceLocator.getConfiguration())
            )
            Logger.remoteLogger = newRelicLogger

            // Returns the same object just stored in instance.
            return instance
        }
    }

    companion object {

        //region Static section below
        val loader = ConfigLoader()

        /**
         * Reading this before load has run throws UninitializedPropertyAccessException.
         */
        lateinit var instance: UjetConfig

        //endregion

        private const val CONFIG_PREF_NAME = "co.lorbemex.android.internal.config"
        /**
         * Each required value has three lookup names: a preference key, a manifest meta-data name
         * and a string resource name.
         */
        private const val CONFIG_KEY_COMPANY_KEY = "company_key"
        private const val CONFIG_XML_COMPANY_KEY = "co.lorbemex.android.companyKey"
        private const val CONFIG_STRING_COMPANY_KEY = "ujet_company_key"
        private const val CONFIG_KEY_SUBDOMAIN = "subdomain"
        private const val CONFIG_XML_SUBDOMAIN = "co.lorbemex.android.subdomain"
        private const val CONFIG_STRING_SUBDOMAIN = "ujet_subdomain"
        private const val CONFIG_KEY_COMPANY_NAME = "company_name"
        private const val CONFIG_XML_COMPANY_NAME = "co.lorbemex.android.companyName"
        private const val CONFIG_STRING_COMPANY_NAME = "ujet_company_name"
        private const val CONFIG_KEY_COMPANY_URL = "company_url"
        private const val CONFIG_XML_COMPANY_URL = "co.lorbemex.android.companyUrl"
        private const val CONFIG_STRING_COMPANY_URL = "ujet_company_url"
        /**
         * The endpoint and the keys below are read only from preferences, with no manifest or
         * resource fallback.
         */
        private const val CONFIG_KEY_ENDPOINT_URL = "endpoint_url"
        private const val DEFAULT_ENDPOINT_URL_FORMAT = "https://%s.api.service.example/api/v2/"
        private const val CONFIG_KEY_NEW_RELIC_KEY = "new_relic_key"
        private const val CONFIG_KEY_UJET_STYLE = "ujet_style"
    }
}
