/*
 * Marks the owning CallPresenter terminated when the cached menu is the root and its first menu is
 * a leaf; an error only logs.
 */
package co.lorbemex.android

import co.lorbemex.android.MenusUseCase.MenuResponse2

internal class CachedMenuCallback constructor(private val owner: CallPresenter) : EndUserCallbackBase<MenuResponse2>() {

    override fun onSuccess(response: MenuResponse2) {
        owner.isTerminated = response.isRoot && response.menus.firstOrNull()?.isLeaf ?: false
    }

    override fun onError() {
        Logger.warning("Couldn't get cached root menu data")
    }
}
