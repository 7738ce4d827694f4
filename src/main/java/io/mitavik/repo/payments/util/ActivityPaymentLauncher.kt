/*
 * Launches a Google Pay sheet through AutoResolveHelper and turns the outcome delivered to the
 * activity into an APIResult. launchPayment builds the Task from the PaymentLoader, and the result
 * code and intent that the activity later receives must be passed to handleActivityResult. The
 * activity is held only weakly, so the launcher does not keep it alive.
 */
package io.mitavik.repo.payments.util

import android.app.Activity
import android.content.Intent
import com.google.android.gms.wallet.AutoResolveHelper
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.utils.APIResult
import io.mitavik.repo.payments.R
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import io.mitavik.utils.loading.Error
import java.lang.ref.WeakReference

class ActivityPaymentLauncher(val paymentLoader: PaymentLoader, activity: Activity?) :
    PaymentLauncher {
    private val activityRef = WeakReference(activity)

    override fun launchPayment(
        price: String?,
        currencyCode: String?,
        acceptedPaymentTypes: Set<String>
    ) {
        // If the activity has been collected, nothing is launched and no result will arrive.
        activityRef.get()?.apply {
            // A null price falls back to "0.01" and a null currency to "USD"; the accepted types
            // set becomes a list in its iteration order.
            val request =
                paymentLoader
                    .loadPaymentData(
                        price ?: "0.01",
                        currencyCode ?: "USD",
                        acceptedPaymentTypes.toList()
                    )
            // 991 is the request code the activity result comes back with
            AutoResolveHelper.resolveTask(request, this, 991)
        }
    }

    override fun handleActivityResult(resultCode: Int, data: Intent?): APIResult<DigitalPayPaymentInfo> {
        return when (resultCode) {
            Activity.RESULT_OK -> {
                data?.let { intent ->
                    val paymentInfo = GPayUtils.toPaymentInfo(intent)
                    APIResult(success = paymentInfo)
                } ?: run {
                    // RESULT_OK without an intent carries no payment data, so the default API
                    // error is returned.
                    APIResult(null, Repo.DefaultAPIError)
                }
            }

            Activity.RESULT_CANCELED -> {
                // If the activity is gone, the cancel message is an empty string.
                APIResult(
                    null, Error(
                        code = "GPAY-499",
                        message = activityRef.get()?.getString(R.string.gpay_user_cancel_data) ?: ""
                    )
                )
            }

            // error result of the resolved payment task
            1 -> {
                data?.let { intent ->
                    val status = AutoResolveHelper.getStatusFromIntent(intent)

                    // A null status yields the code "GPAY-null" and the message "null" from the
                    // string templates.
                    val errorCode = "GPAY-${status?.statusCode}"
                    val errorMessage = "${status?.statusMessage}"
                    val error = Error(errorCode, errorMessage)

                    APIResult(
                        null,
                        error
                    )
                } ?: run {
                    APIResult(null, Repo.DefaultAPIError)
                }
            }

            else -> {
                APIResult(null, Repo.DefaultAPIError)
            }
        }
    }
}
