package platform

import kotlin.random.Random
import kotlin.random.asKotlinRandom

/**
 * What the platform offers; subclasses override a part where a newer platform does better.
 */
open class PlatformSupport {
    open fun defaultRandom(): Random = java.util.Random().asKotlinRandom()
}
