/*
 * Categories for analytics events; the Braze provider forwards only MARKETING events.
 */
package io.mitavik.analytics.logging

enum class AnalyticsLogType {
    MARKETING,
    PRODUCT,
    REVENUE,
    AB_TEST
}
