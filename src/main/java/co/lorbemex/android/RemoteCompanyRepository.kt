/*
 * Fetches the company over the API and turns the HTTP result into success or error on the caller's
 * Callback. A 200 response with a non-null body goes to onSuccess. A null body, another status or
 * a transport failure each go to onError, and the last two are also logged.
 */
package co.lorbemex.android

import androidx.annotation.NonNull
import java.lang.ref.WeakReference

internal class RemoteCompanyRepository(@NonNull private val gateway: ApiClient) : CompanyRepository {

    class CompanyCallback(private val listener: Callback<Company>) : ApiCallback<Company> {

        override fun onResponse(httpRequest: HttpRequest, r: HttpResponse<Company>) {
            val statusCode = r.statusCode
            if (statusCode == 200) {
                val company = r.body
                if (company != null) {
                    listener.onSuccess(company)
                } else {
                    listener.onError()
                }
            } else {
                Logger.warning("Not expected response code: %d, message: %s", statusCode, r.errorMessage)
                listener.onError()
            }
        }

        override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
            listener.onError()
            Logger.error(throwable, "Failed to get the company from the server")
        }
    }

    /**
     * gateway must be a UjetApiClient; any other ApiClient makes this cast throw
     * ClassCastException.
     */
    override fun getCompany(@NonNull listener: Callback<Company>) {
        (gateway as UjetApiClient).getCompany(CompanyCallback(listener))
    }

    override fun saveCompany(@NonNull company: Company) {}

    companion object {
        @JvmField
        var instance: WeakReference<RemoteCompanyRepository>? = null
    }
}
