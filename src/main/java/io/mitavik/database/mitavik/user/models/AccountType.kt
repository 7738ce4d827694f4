/*
 * Lists the account tiers, each giving a lowercase display name through its toString override.
 */
package io.mitavik.database.mitavik.user.models

enum class AccountType {
    UNAUTH {
        override fun toString() = "unauthenticated"
    },
    BASIC {
        override fun toString() = "basic"
    },
    PRO {
        override fun toString() = "pro"
    };

    abstract override fun toString(): String
}
