/*
 * Picks the Random that the platform supplies. Below SDK 34 it keeps the PlatformSupport default;
 * otherwise it returns an Api34Random. The SDK level is read once by reflection, so a missing
 * Build class gives null instead of an error.
 */
package random

import kotlin.random.Random
import platform.PlatformSupport
import platformrandom.Api34Random

internal open class RandomProvider : PlatformSupport() {

    // Api34Random is used from SDK 34 on, and also when the SDK version cannot be read
    override fun defaultRandom(): Random = if (!isSdkAtLeast(34)) super.defaultRandom() else Api34Random()

    private fun isSdkAtLeast(version: Int): Boolean {
        val sdkInt = SdkVersion.sdkInt
        // For example, SDK_INT 33 gives false and the super default, while 34 or an unread value
        // gives true.
        return sdkInt == null || sdkInt >= version
    }

    private object SdkVersion {
        /**
         * Set once, when the object is first used. Any Throwable, a field that is not an Int, or a
         * value of 0 or less all end as null.
         */
        val sdkInt = try {
            Class
                .forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
        } catch (exception: Throwable) {
            null
        }?.takeIf {
            it > 0
        }
    }
}
