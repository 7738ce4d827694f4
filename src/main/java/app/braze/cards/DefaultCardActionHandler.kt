package app.braze.cards

/**
 * A default implementation handler for Card click and dismissal events.
 */
class DefaultCardActionHandler : CardActionListener
