/*
 * Declares a latitude and longitude pair as nullable generic numbers.
 */
package geo

interface Coordinates {
    val latitude: Number?
    val longitude: Number?
}
