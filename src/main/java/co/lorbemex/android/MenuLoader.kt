/*
 * Implements MenuApi by fetching menus over HTTP. loadMenu builds a GET to "menus" on the client's
 * base URL with lang and direct_access_key query parameters and enqueues it. MenuResponseCallback
 * turns the returned menu array and the "Ujet-Direct-Access" header into a MenuRoot. Every other
 * MenuApi method does nothing, and countItems returns 0. The companion holds a weak reference slot
 * that this class never fills.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.clean.entity.menu.MenuRoot
import java.lang.ref.WeakReference

internal class MenuLoader(val dataSource: ApiClient) : MenuApi {

    companion object {
        @JvmField
        var instance: WeakReference<MenuLoader>? = null
    }

    override fun loadMenu(
        language: String,
        directAccessKey: String?,
        callback: Callback<MenuRoot>
    ) {
        val responseCallback = MenuResponseCallback(callback)
        // Throws ClassCastException if dataSource is not a UjetApiClient.
        val apiClient = dataSource as UjetApiClient
        val request = HttpRequest.RequestBuilder(apiClient.baseUrl, "menus", HttpMethod.Get)
            .addQueryParam("lang", language)
            .addQueryParam("direct_access_key", directAccessKey)
            .build()
        apiClient.apiRunner.enqueue(request, Array<Menu>::class.java, responseCallback)
    }

    override fun showMessage(menuId: String?) {
        // No-op
    }

    override fun showMenu(language: String, menu: MenuRoot, directAccessKey: String?) {
        // No-op
    }

    override fun reportError(typeCode: Int, directAccessKey: String?) {
        // No-op
    }

    override fun countItems(items: String?): Int {
        // No-op
        return 0
    }

    /**
     * Maps the HTTP result to the caller's Callback; non-200 responses and failures both reach
     * onError with no detail.
     */
    class MenuResponseCallback(private val callback: Callback<MenuRoot>) :
        ApiCallback<Array<Menu>> {

        override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<Array<Menu>>) {
            if (response.statusCode == 200) {
                val menus = response.body
                // errorInfo is read as the response headers. When it is missing, an empty HttpHeaders
                // makes direct access false.
                val headers = response.errorInfo ?: HttpHeaders()

                // Only the header's first value is read.
                val temp = headers.headers["Ujet-Direct-Access"]?.get(0)
                // toBoolean ignores case, so "TRUE" gives true, while a missing header or any
                // other text gives false.
                val directAccess: Boolean = temp != null && temp.toBoolean()
                // The body is passed through as is, even when it is null.
                callback.onSuccess(MenuRoot(menus, directAccess))
            } else {
                callback.onError()
            }
        }

        override fun onFailure(httpRequest: HttpRequest, t: Throwable) {
            callback.onError()
        }
    }
}
