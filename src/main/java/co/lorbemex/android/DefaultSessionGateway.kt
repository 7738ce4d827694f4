/*
 * Implements SessionGateway over the given UjetApiClient and declares no members of its own.
 */
package co.lorbemex.android

class DefaultSessionGateway(val apiManager: UjetApiClient) : SessionGateway
