/*
 * Handles the menu-list result for MenuScreenPresenter. A root response opens its first menu, or
 * shows an empty menu when there is none. A sub-menu response stores the list and shows it. After
 * either case, the company use case runs when a company is set. On error, an active fragment shows
 * a server-error toast and closes.
 */
package co.lorbemex.android

import android.widget.Toast
import co.lorbemex.android.clean.presentation.menu.MenuFragment

internal class MenuResponseCallback2(private val menuPresenter: MenuScreenPresenter) :
    UseCase.ResultCallback<GetMenus.MenuResponse2> {

    override fun onSuccess(response: GetMenus.MenuResponse2) {
        val menus = response.menus
        val isRoot = response.isRoot

        if (isRoot) {
            // Only the first root menu is opened. The empty-menu view is shown only while the
            // fragment is active.
            if (menus.isNotEmpty()) {
                menuPresenter.openMenu(menus[0])
            } else if ((menuPresenter.view as MenuFragment).isFragmentActive) {
                (menuPresenter.view as MenuFragment).showEmptyMenu()
            }
        } else {
            menuPresenter.menus = menus
            menuPresenter.showMenus()
        }
        // With no company in ujetContext, the company reload is skipped.
        if (menuPresenter.ujetContext.company != null) {
            menuPresenter.useCaseHandler.execute(
                menuPresenter.company,
                StateChangeHandler.Flags(true),
                CompanyLoadCallback2(menuPresenter)
            )
        }
    }

    override fun onError() {
        // When the fragment is not active, the error is dropped without a toast or finish.
        if ((menuPresenter.view as MenuFragment).isFragmentActive) {
            val fragment = menuPresenter.view as MenuFragment
            val message: String = fragment.getString(R.string.ujet_error_server)
            val context = fragment.activity
            // Needs an attached activity for the toast; finish still runs without it.
            if (context != null && fragment.isFragmentActive) {
                Toast.makeText(context, message, Toast.LENGTH_LONG)
                    .show()
            }
            (menuPresenter.view as MenuFragment).finish()
        }
    }
}
