package app.braze.cards

import android.content.Context
import com.braze.models.cards.Card
import com.braze.ui.actions.IAction

/**
 * Listener for [Card] click and dismissal events.
 */
interface CardActionListener {

    /**
     * Invoked when any [Card] is clicked.
     *
     * @param context calling context
     * @param card the target [Card]
     * @param cardClickAction the associated [IAction] action, if any
     * @return false unless overridden
     */
    fun onCardClicked(context: Context, card: Card, cardClickAction: IAction?): Boolean = false

    /**
     * Invoked when any [Card] is dismissed. Does nothing unless overridden.
     *
     * @param context calling context
     * @param card the target [Card]
     */
    fun onCardDismissed(context: Context, card: Card) {}

}
