package modes

import com.mitavik.parkcolumbus.R

/**
 * Destinations shown without the app bars; the full-screen one is the camera scanner.
 */
object NavigationModes {
    val FULL_SCREEN = R.id.new_scanner
}
