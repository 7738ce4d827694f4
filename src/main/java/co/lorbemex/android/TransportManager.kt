package co.lorbemex.android

/**
 * The menus that smart actions are sent for.
 */
class TransportManager(val menuManager: MenuManager)
