/*
 * Five card brands plus NotFound, six values in all.
 */
package io.mitavik.repo.sessions.models.ui.billing

enum class CardBrand {
    AmericanExpress, Visa, MasterCard, Discover, JCB, NotFound
}
