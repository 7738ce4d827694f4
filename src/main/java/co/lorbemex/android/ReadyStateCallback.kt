/*
 * Stores whether the loaded menu response is root on MenuScreenPresenter, treating a failed load
 * as not root.
 */
package co.lorbemex.android

import co.lorbemex.android.MenusUseCase.MenuResponse2

/**
 * @suppress
 */
internal class ReadyStateCallback(private val owner: MenuScreenPresenter) : UseCase.UseCaseCallback<MenuResponse2> {
    override fun onSuccess(response: MenuResponse2) {
        val result: MenuResponse2 = response

        owner.isRoot = result.isRoot
    }

    override fun onError() {
        owner.isRoot = false
    }

}
