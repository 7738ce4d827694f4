package co.lorbemex.android

/**
 * The menus that feedback is given for.
 */
class FeedbackRepository(val menuManager: MenuManager)
