/*
 * Contract for objects that expose a single string identifier.
 */
package analytics.bootstrap

interface AnalyticsIdentity {
    fun identifier(): String
}
