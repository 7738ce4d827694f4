/*
 * Shows the PayPal approval page in a WebView and, when the page requests the return URL, hands
 * the PayPal token to the shared model and answers that request with an empty body. onViewCreated
 * registers two observers tied to the view lifecycle. The first waits for the PayPal URL response,
 * configures the WebView, loads the page and installs the intercepting client. The second reacts
 * to each shared-model response and, depending on the paymentMode argument, either reloads payment
 * methods, selects the PayPal entry and pops the payment graph, or simply pops this screen.
 */
package com.mitavik.android.client.fragment.payments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.mitavik.android.client.GlobalNavActions
import com.mitavik.parkcolumbus.R
import app.binding.BillingWebViewBinding
import app.analytics.events.PaymentsAddPaypalCompleteEvent
import io.mitavik.analytics.providers.braze.BrazeAttribute
import io.mitavik.analytics.providers.braze.BrazeCustomEvents
import io.mitavik.analytics.providers.braze.PaymentTypeString
import io.mitavik.repo.payments.util.BillingMethodFilters
import io.mitavik.ui.extensions.navigateFromFragmentToDirections
import io.mitavik.ui.extensions.popBackStack
import java.io.ByteArrayInputStream
import java.util.Locale

class PayPalWebViewFragment : BasePaymentFragment() {

    /**
     * Set in onCreateView; both observers read it later, so reading it before the view is created
     * throws.
     */
    lateinit var binding: BillingWebViewBinding

    /**
     * paymentMode from these arguments decides which branch onObserveStoreCost takes.
     */
    private val addPaymentCreditArgs: PayPalWebViewFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BillingWebViewBinding.inflate(inflater)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onLoadPayPalUrl()
        onObserveStoreCost()
    }

    /**
     * Load PayPal URL
     */
    private fun onLoadPayPalUrl() {
        // Every emission reapplies the settings and reloads; a null response or a null url loads
        // nothing and installs no client.
        sharedModel.getPayPalUrl().observe(viewLifecycleOwner) { response ->
            val billingWebView = binding.billingWebView
            // Settings are applied before loadUrl, so the first page already loads with JavaScript
            // on and the cache bypassed.
            billingWebView.settings.run {
                javaScriptEnabled = true
                cacheMode = WebSettings.LOAD_NO_CACHE
                builtInZoomControls = true
            }
            // loadUrl returns Unit, so the also block runs only when a url was present, and it
            // runs after loading has started.
            response
                ?.url
                ?.let { billingWebView.loadUrl(it) }
                ?.also {
                    val client = object : WebViewClient() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            super.onPageFinished(view, url)
                            // Runs for every finished page, so the bar stays hidden through later
                            // redirects.
                            binding.billingProgressBar.visibility = View.GONE
                        }

                        override fun shouldInterceptRequest(
                            view: WebView?,
                            request: WebResourceRequest?
                        ): WebResourceResponse? {
                            request?.run {
                                // Case-insensitive substring match: a returnUrl of "/Done" matches
                                // a request ending in "/done?x=1". A null returnUrl compares as
                                // null == true, which is false, so the request falls through.
                                if (response.returnUrl?.let { returnUrl -> url.toString().lowercase(Locale.getDefault()).contains(returnUrl.lowercase(Locale.getDefault())) } == true) {
                                    // A null token skips the save and the analytics event, but the
                                    // empty response below is still returned.
                                    response.token?.run {
                                        sharedModel.addPaypal(this)
                                        context?.let {
                                            // The event is logged only while the fragment is
                                            // attached to a context.
                                            BrazeCustomEvents.AddPaymentMethod(
                                                BrazeAttribute.IsNewUserAttribute(zoneViewModel.value.isActive),
                                                BrazeAttribute.PaymentTypeAttribute(PaymentTypeString.PAYPAL.name)
                                            ).logEvent(it)
                                        }
                                    }
                                    // Answering with an empty plain-text body keeps the WebView
                                    // from fetching the return page from the network.
                                    return WebResourceResponse(
                                        "text/plain",
                                        "utf-8",
                                        ByteArrayInputStream("".toByteArray())
                                    )
                                }
                            }
                            // Every other request, including a null one, gets the default
                            // handling.
                            return super.shouldInterceptRequest(view, request)
                        }
                    }
                    binding.billingWebView?.webViewClient = client
                    // CookieManager is a process-wide singleton, so this setting affects every
                    // WebView in the app.
                    val cookieManager = CookieManager.getInstance()
                    cookieManager.setAcceptCookie(true)
                }
        }
    }

    /**
     * Observe store PayPal result
     */
    private fun onObserveStoreCost() {
        // Each emission in modes 0 or 3 calls getPaymentMethods again and attaches a new observer
        // to what it returns.
        sharedModel
            .response
            .observe(viewLifecycleOwner) {
                when (addPaymentCreditArgs.paymentMode) {
                    // Mode 0 is what PaymentsBottomSheet passes when the user adds a payment
                    // method.
                    0,
                    3 -> {
                        sharedModel
                            .getPaymentMethods()
                            .observe(viewLifecycleOwner) { result ->
                                result
                                    .success
                                    ?.also { billingList ->
                                        analyticsLogger.logEvent(PaymentsAddPaypalCompleteEvent())

                                        // Any exception from finding the PayPal entry, selecting
                                        // it or navigating shows a generic error toast, and the
                                        // screen stays open.
                                        try {
                                            setSelectedBillingMethodForResult(BillingMethodFilters.findPayPal(billingList), 0)
                                            navigateFromFragmentToDirections(directions = GlobalNavActions.actionPaymentGraphPop())
                                        } catch (e: Exception) {
                                            context?.let {
                                                Toast.makeText(it, resources.getString(R.string.error_message), Toast.LENGTH_LONG).show()
                                            }
                                        }
                                    }
                                // Checked separately from success, so a result carrying both a
                                // list and an error runs both blocks.
                                result
                                    .error
                                    ?.also { error -> context?.let { Toast.makeText(it, error.message, Toast.LENGTH_LONG).show() } }
                            }
                    }
                    else -> {
                        // Other modes only leave this screen, without selecting a method.
                        findNavController().popBackStack()
                    }
                }
            }
    }
}
