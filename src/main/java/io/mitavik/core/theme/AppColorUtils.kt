/*
 * Chooses the color palette for the running app build by reading the package name from the Compose
 * LocalContext and looking it up in a fixed table. determinePalette must run inside composition,
 * because LocalContext.current can only be read there. palette holds the table and needs no
 * context. Its result is the value that appColors turns into concrete colors.
 */
package io.mitavik.core.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import io.mitavik.core.theme.palette.AppColorPalette

/**
 * Holds no state, and both functions live on the companion, so callers use
 * AppColorUtils.determinePalette() without creating an instance.
 */
public class AppColorUtils {
    companion object {
        @Composable
        internal fun determinePalette(): AppColorPalette {
            val context = LocalContext.current
            val packageName = context.packageName
            return palette(packageName)
        }

        // Picks the brand palette from the app's package name; unknown packages fall back to MITAVIK.
        private fun palette(packageName: String): AppColorPalette {
            // Matching is exact and case-sensitive, so "net.cytenix.meterUP" must keep its
            // capitals. DEBUG is never returned from this lookup.
            return when (packageName) {
                "com.mitavik.parkcolumbus" -> {
                    // Package prefixes differ between entries, for example
                    // com.mitavik.parkcolumbus and io.mitavik.parkdsm, so each key must be the
                    // full package name.
                    AppColorPalette.PARKCOLUMBUS
                }
                "com.passportparking.mobile.parkboston" -> {
                    AppColorPalette.PARKBOSTON
                }
                "io.mitavik.parkdsm" -> {
                    AppColorPalette.PARKDSM
                }
                "net.cytenix.charlotte" -> {
                    AppColorPalette.CHARLOTTE
                }
                "net.cytenix.fwpark" -> {
                    AppColorPalette.FWPARK
                }
                "net.cytenix.gomobilepgh" -> {
                    AppColorPalette.GOMOBILEPGH
                }
                "net.cytenix.milwaukeev2" -> {
                    // Palette names don't always echo the package: milwaukeev2 yields MKEPARK and
                    // parkhouston yields HOUSTON.
                    AppColorPalette.MKEPARK
                }
                "net.cytenix.mplsparking" -> {
                    AppColorPalette.MPLSPARKING
                }
                "net.cytenix.parking717" -> {
                    AppColorPalette.PARKING717
                }
                "com.mitavik.park915" -> {
                    AppColorPalette.PARK915
                }
                "net.cytenix.parkhouston" -> {
                    AppColorPalette.HOUSTON
                }
                "net.cytenix.meterUP" -> {
                    AppColorPalette.METERUP
                }
                "net.cytenix.parklancaster" -> {
                    AppColorPalette.PARKLANCASTER
                }
                "net.cytenix.parklouie" -> {
                    AppColorPalette.PARKLOUIE
                }
                "net.cytenix.parkmobilev2" -> {
                    // This package is matched by name, yet it gets MITAVIK, the same palette the
                    // else branch gives.
                    AppColorPalette.MITAVIK
                }
                else -> {
                    AppColorPalette.MITAVIK
                }
            }
        }
    }
}
