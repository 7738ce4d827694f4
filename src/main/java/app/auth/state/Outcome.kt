/*
 * Sealed set of four dialog results, so a `when` over them can be exhaustive.
 */
package app.auth.state

sealed class Outcome {
    object Confirmed : Outcome()
    object Declined : Outcome()
    object Dismissed : Outcome()
    object Retry : Outcome()
}
