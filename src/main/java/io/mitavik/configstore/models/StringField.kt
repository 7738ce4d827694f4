/*
 * Names the config keys whose values are read as strings. Each entry's key string is the exact
 * name used for the lookup, so changing a key string changes what is looked up, while renaming
 * only the constant does not.
 */
package io.mitavik.configstore.models

import app.keys.KeyProvider

/**
 * Keys for string values, such as base URLs, API keys and app versions.
 */
enum class StringField(override val key: String): KeyProvider {
    CHAT_FEATURE("chat_feature"),
    DATADOG_APP_ID("datadog_app_id"),
    DATADOG_CLIENT_TOKEN("datadog_client_token"),
    GOOGLE_AUTH_SERVER_CLIENT_ID("google_auth_server_client_id"),
    GOOGLE_PAY_QA_KEYS("google_pay_qa_keys"),
    GOOGLE_TIMEZONE_API_KEY("google_timezone_api_key"),
    GOOGLE_WALLET_PASS_CLASS_ID("google_wallet_pass_class_id"),
    KEY_BASE_API("key_base_api"),
    KILL_SWITCH_MESSAGE("kill_switch_message"),
    KILL_SWITCH_TITLE("kill_switch_title"),
    MITAVIK_AUTH_SERVER_GOOGLE_CLIENT_ID("mitavik_auth_server_google_client_id"),
    RESERVATIONS_SEARCH_MULTI_MARKET("reservations_search_multi_market"),
    TERMS_AND_CONDITIONS("terms_and_conditions"),
    /**
     * URL_AUTH_API and URL_BASE_API are separate keys, so the auth and main base addresses can be
     * set independently.
     */
    URL_AUTH_API("url_auth_api"),
    URL_BASE_API("url_base_api"),
    URL_BASE_BMW_API("url_base_bmw_api"),
    URL_MKE_PERMIT("url_mke_permit"),
    URL_PRIVACY_POLICY("url_privacy_policy"),
    URL_TERMS_AND_CONDITIONS("url_terms_and_conditions"),
    URL_ZEN_DESK_HELP("url_zen_desk_help"),
    VERSION_LAST_RECOMMENDED("version_last_recommended"),
    VERSION_MINIMUM("version_minimum"),
    VERSION_RECOMMENDED("version_recommended"),
}
