/*
 * Steps of the on-demand flow; the router maps each one to a navigation action.
 */
package io.mitavik.ondemand

enum class OnDemandScreen {
    Creation, SpaceNumber, GuestPass
}
