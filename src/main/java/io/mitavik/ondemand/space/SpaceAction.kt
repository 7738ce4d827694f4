/*
 * Inputs from the space screen: editing the number, or pressing Next with the zone code.
 */
package io.mitavik.ondemand.space

internal sealed class SpaceAction {
   data class NextButtonPressed(val internalZoneCode: String,val spaceNumber: String): SpaceAction()
   data class UpdateSpaceNumber(val spaceNumber: String): SpaceAction()
}
