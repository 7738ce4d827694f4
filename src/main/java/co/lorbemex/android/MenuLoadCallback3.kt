/*
 * Receives the result of loading the menu for MenuScreenPresenter. On success it stores the menu
 * and its children and refreshes the screen. On error it warns the user and restarts the activity
 * with that activity's own intent.
 */
package co.lorbemex.android

import android.widget.Toast

import co.lorbemex.android.clean.presentation.menu.MenuFragment

internal class MenuLoadCallback3(private val presenter: MenuScreenPresenter) : UseCase.UseCaseCallback<GetMenu.ResponseValue> {

    override fun onSuccess(t: GetMenu.ResponseValue) {
        presenter.menu = t.menu
        presenter.updateMenu()
        // showMenus runs only when the menu has children.
        presenter.menu?.children?.let { presenter.menus = it; presenter.showMenus() }
    }

    override fun onError() {
        (presenter.view as MenuFragment).let {
            if (it.isActive()) {
                it.activity?.let {
                    Toast.makeText(it, R.string.ujet_menu_updated_alert, Toast.LENGTH_LONG).show()
                }
                it.activity?.let { activity ->
                    val intent = activity.intent
                    activity.finish()
                    it.startActivity(intent)
                }
            }
        }
    }
}
