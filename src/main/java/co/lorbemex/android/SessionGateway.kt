package co.lorbemex.android

/**
 * Where a use case reaches the server for the current session.
 */
interface SessionGateway
