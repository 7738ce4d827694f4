/*
 * One-off events from the space screen, which here are only navigation to a destination.
 */
package io.mitavik.ondemand.space

import io.mitavik.ondemand.OnDemandScreen

internal sealed class SpaceEvent  {
    data class Navigate(val destination: OnDemandScreen) : SpaceEvent()
}
