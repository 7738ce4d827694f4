/*
 * An IOException whose message is always "Network Currently Unavailable".
 */
package io.mitavik.api.shared.repo

import java.io.IOException

class NoNetworkException : IOException("Network Currently Unavailable")
