/*
 * Three no-argument hooks for gated parking, restrictions and continuing confirmation.
 */
package app.parking.callbacks

interface GatedParkingListener {
    fun openGatedParking()
    fun showRestrictions()
    fun continueConfirmation()
}
