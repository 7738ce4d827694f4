/*
 * Shared do-nothing function object for any place needing a () -> Unit.
 */
package co.lorbemex.android

internal object UnitFunction : () -> Unit {
    override fun invoke() {}
}
