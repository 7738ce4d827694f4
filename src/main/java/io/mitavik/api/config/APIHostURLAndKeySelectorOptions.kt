/*
 * Pairs each network environment with the API host URL and key to use, exposing them as four
 * singleton objects that the companion selects from.
 */
package io.mitavik.api.config

/**
 * The private constructor keeps the four nested objects as the only instances.
 */
sealed class APIHostURLAndKeySelectorOptions private constructor(val hostUrl: String, val key: String) {
    companion object {
        fun selectOptionsByNetworkEnvironment(env: NetworkEnvironment): APIHostURLAndKeySelectorOptions =
            when (env) {
                NetworkEnvironment.QA -> io.mitavik.api.config.APIHostURLAndKeySelectorOptions.QA
                NetworkEnvironment.STAGING -> io.mitavik.api.config.APIHostURLAndKeySelectorOptions.Staging
                NetworkEnvironment.PROD -> io.mitavik.api.config.APIHostURLAndKeySelectorOptions.Prod
                NetworkEnvironment.ANDROID_PROD -> io.mitavik.api.config.APIHostURLAndKeySelectorOptions.Android_Prod
            }
    }

    object QA : io.mitavik.api.config.APIHostURLAndKeySelectorOptions("https://api-qa.service.example",
        "YOUR_QA_API_KEY")

    object Staging : io.mitavik.api.config.APIHostURLAndKeySelectorOptions("https://api-staging.service.example",
        "YOUR_STAGING_API_KEY")

    object Prod : io.mitavik.api.config.APIHostURLAndKeySelectorOptions("https://api.service.example",
        "YOUR_PROD_API_KEY")


    /**
     * Uses a different host from Prod but the same key string.
     */
    object Android_Prod :
        io.mitavik.api.config.APIHostURLAndKeySelectorOptions("https://api1.service.example",
            "YOUR_PROD_API_KEY")

}
