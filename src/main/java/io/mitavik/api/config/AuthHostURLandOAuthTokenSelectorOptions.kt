/*
 * Maps each network environment to an auth host URL and OAuth client id, mirroring the API
 * selector but with three objects.
 */
package io.mitavik.api.config

sealed class AuthHostURLandOAuthTokenSelectorOptions private constructor(val hostUrl: String, val key: String) {
    companion object {
        fun selectOptionsByNetworkEnvironment(env: NetworkEnvironment): AuthHostURLandOAuthTokenSelectorOptions =
            when (env) {
                NetworkEnvironment.QA -> io.mitavik.api.config.AuthHostURLandOAuthTokenSelectorOptions.QA
                NetworkEnvironment.STAGING -> io.mitavik.api.config.AuthHostURLandOAuthTokenSelectorOptions.Staging
                NetworkEnvironment.PROD -> io.mitavik.api.config.AuthHostURLandOAuthTokenSelectorOptions.Prod
                // ANDROID_PROD shares Prod here, unlike the API selector, which gives it its own
                // host.
                NetworkEnvironment.ANDROID_PROD -> io.mitavik.api.config.AuthHostURLandOAuthTokenSelectorOptions.Prod
            }
    }

    /**
     * QA and Staging carry the same client id string and differ only in host.
     */
    object QA : io.mitavik.api.config.AuthHostURLandOAuthTokenSelectorOptions("https://auth-qa.service.example",
        "YOUR_TEST_OAUTH_CLIENT_ID.apps.googleusercontent.com")

    object Staging :
        io.mitavik.api.config.AuthHostURLandOAuthTokenSelectorOptions("https://auth-staging.service.example",
            "YOUR_TEST_OAUTH_CLIENT_ID.apps.googleusercontent.com")

    object Prod : io.mitavik.api.config.AuthHostURLandOAuthTokenSelectorOptions("https://auth.service.example",
        "YOUR_PROD_OAUTH_CLIENT_ID.apps.googleusercontent.com")
}
