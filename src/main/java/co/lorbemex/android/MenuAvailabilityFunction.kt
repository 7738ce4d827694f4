/*
 * Sets the owner's callPermissionsRequested to true only when the response is a root response and
 * its first menu exists and is selectable. An empty menu list yields false.
 */
package co.lorbemex.android

internal class MenuAvailabilityFunction(private val owner: ChannelSelector) : (MenusUseCase.MenuResponse2) -> Unit {

    override fun invoke(menuResponse: MenusUseCase.MenuResponse2) {
        val firstMenu = if (menuResponse.isRoot) menuResponse.menus.getOrNull(0) else null
        owner.callPermissionsRequested = firstMenu != null && firstMenu.isSelectable
    }
}
