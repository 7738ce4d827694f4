package app.braze.cards

import android.content.Context
import com.appboy.models.cards.Card
import com.braze.ui.actions.a_2

/**
 * Listener for [Card] click and dismissal events.
 */
interface CardActionListener {

    /**
     * Invoked when any [Card] is clicked.
     *
     * @param context calling context
     * @param card the target [Card]
     * @param cardClickAction the associated [a_2] action, if any
     * @return false unless overridden
     */
    fun onCardClicked(context: Context, card: Card, cardClickAction: a_2?): Boolean = false

    /**
     * Invoked when any [Card] is dismissed. Does nothing unless overridden.
     *
     * @param context calling context
     * @param card the target [Card]
     */
    fun onCardDismissed(context: Context, card: Card) {}

}
