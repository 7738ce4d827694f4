/*
 * An IOException whose message is always "Unauthorized", so IOException handlers catch it too.
 */
package io.mitavik.api.shared.repo

import java.io.IOException

class UserNotAuthenticatedException : IOException("Unauthorized")
