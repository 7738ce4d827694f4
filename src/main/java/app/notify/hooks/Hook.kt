package app.notify.hooks

/**
 * Base of the notification hook markers.
 */
interface Hook
