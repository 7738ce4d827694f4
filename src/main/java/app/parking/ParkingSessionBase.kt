/*
 * Base type that shares one flag marking a session as using a custom duration.
 */
package app.parking

open class ParkingSessionBase {
    var customDuration: Boolean = false
}
