/*
 * Loads a sign-up page from the navigation arguments in a WebView and watches each navigation for
 * a redirect that carries "state" and "code" query parameters. ConnectedWebViewClient shows a
 * progress bar for each intercepted URL and passes it to handleRedirectUrl. That method checks the
 * state against the one in the sign-up URL. On a match, it requests details from the shared view
 * model with the code, stores the returned vehicles and navigates on with the vehicle mode. The
 * loadBMWVehicles flag, shared by the client and the fragment, blocks repeat requests for one
 * second.
 */
package com.mitavik.android.client.fragment.vehicles

import android.net.UrlQuerySanitizer
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.WebViewBinding
import io.mitavik.api.utils.APIResult
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.utils.extensions.isNotNullOrEmpty
import com.mitavik.vehicles.api.bmw.BMWConnectedDetailsResponse

/**
 * Fragment for displaying Web Views for signing up for BMW Connected services
 *
 */
internal class BMWConnectedWebViewFragment : BaseVehicle() {
    /**
     * Nullable because onDestroy clears it, so every access below goes through safe calls.
     */
    @VisibleForTesting
    var binding: WebViewBinding? = null

    /**
     * Supplies signupUrl, whose own "state" parameter is the expected value, and vehicleMode,
     * which is forwarded on navigation.
     */
    val args: BMWConnectedWebViewFragmentArgs by navArgs()

    /**
     * True from an accepted redirect until the posted one-second reset runs; while it is true,
     * handleRedirectUrl returns at once.
     */
    private var loadBMWVehicles = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WebViewBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, late callbacks find binding null and skip their progress-bar updates.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val signupUrl = args.signupUrl
        // Settings are applied before loadUrl so the first page already runs with JavaScript, DOM
        // storage and no cache.
        binding?.webView?.settings?.let { webSettings ->
            webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
            webSettings.javaScriptEnabled = true
            webSettings.builtInZoomControls = true
            webSettings.domStorageEnabled = true
            val connectedSignWebViewClient = ConnectedWebViewClient()
            // The client is attached before loading so redirects from the very first page reach
            // shouldOverrideUrlLoading.
            binding?.webView?.webViewClient = connectedSignWebViewClient
            binding?.webView?.loadUrl(signupUrl)
        }
    }

    inner class ConnectedWebViewClient : WebViewClient() {

        /**
         * Locks on the client instance, so the flag check and set cannot interleave between two
         * calls.
         */
        @Synchronized
        private fun handleRedirectUrl(url: String) {
            // Every navigation passes through here, including pages unrelated to the redirect.
            // Only the first matching redirect in each one-second window does any work.
            val urlQuerySanitizer = UrlQuerySanitizer(url)
            val state = urlQuerySanitizer.getValue("state")
            val code = urlQuerySanitizer.getValue("code")
            // If the sign-up URL has no state, any non-empty state passes. For example, with
            // signup state=abc, a redirect with state=abc&code=x proceeds, while state=xyz
            // returns.
            val expectedState = UrlQuerySanitizer(args.signupUrl).getValue("state")

            if (loadBMWVehicles || !(state.isNotNullOrEmpty() && code.isNotNullOrEmpty() &&
                    (expectedState.isNullOrEmpty() || state == expectedState))
            ) {
                return
            }

            loadBMWVehicles = true

            if (state.isNotNullOrEmpty() && code.isNotNullOrEmpty() &&
                (expectedState.isNullOrEmpty() || state == expectedState)
            ) {
                // Observed with viewLifecycleOwner, so the observer is removed when the fragment's
                // view is destroyed.
                sharedModel.getBMWConnectedDetails(code, newCustomer = true)
                    .observe(viewLifecycleOwner, object : Observer<APIResult<BMWConnectedDetailsResponse>> {
                        override fun onChanged(result: APIResult<BMWConnectedDetailsResponse>) {
                            with(result) {
                                success?.let { connectedDetails ->
                                    binding?.webViewProgressBar?.visibility = View.GONE
                                    // Navigation happens only when the vehicle list is non-null;
                                    // otherwise success only hides the progress bar.
                                    connectedDetails.bmwVehicles?.let { bmwVehicles ->
                                        sharedModel.bmwVehicles = bmwVehicles
                                        findNavController().navigateToDirections(
                                            BMWConnectedWebViewFragmentDirections
                                                .actionBMWConnectedWebViewFragmentToBMWConnectedFragment(args.vehicleMode)
                                        )
                                    }
                                }
                                // Errors without a message show nothing.
                                error?.let { apiError ->
                                    apiError.message?.let {
                                        Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
                                    }
                                }
                            }
                        }
                    })
            }

            // ignore further redirects for one second so the details are requested only once
            Handler().postDelayed(
                {
                    // The no-argument Handler posts to the calling thread's looper.
                    loadBMWVehicles = false
                },
                1_000
            )
        }

        override fun onPageFinished(webView: WebView, url: String) {
            super.onPageFinished(webView, url)
            // Hides the bar shown in shouldOverrideUrlLoading once any page finishes.
            binding?.webViewProgressBar?.visibility = View.GONE
        }

        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            binding?.webViewProgressBar?.visibility = View.VISIBLE
            val url = request.url.toString()

            handleRedirectUrl(url)

            // Returning false lets the WebView load the URL itself, even after a redirect has been
            // handled.
            return false
        }
    }
}
