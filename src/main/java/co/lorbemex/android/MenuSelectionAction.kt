/*
 * When invoked, starts an email through the owner's delegate using the action label and menu name.
 * It uses the subject-and-body call when smartActionEnabled is set and startWithDetails otherwise,
 * and the two calls take the labels in opposite order.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.Menu

internal class MenuSelectionAction(
    private val owner: ChannelSelector,
    private val address: String,
    private val label: String?,
    private val menu: Menu
) : () -> Unit {

    override fun invoke() {
        owner.apply {
            val actionLabel = label
            val menuLabel = menu.name
            if (smartActionEnabled) {
                delegate.startEmailWithSubjectAndBody(address, actionLabel, menuLabel)
            } else {
                delegate.startWithDetails(address, menuLabel, actionLabel)
            }
        }
    }
}
