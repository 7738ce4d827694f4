package observer

/**
 * Registered with a provider to follow the context that it keeps.
 */
interface ContextObserver
