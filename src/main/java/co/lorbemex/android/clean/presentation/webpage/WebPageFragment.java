/*
 * Shows a web page inside a WebView that is built in code, not inflated from a layout.
 * onCreateView creates the view and asks companyUrl for the address. companyUrl reads the
 * application's manifest meta-data first and a string resource second. When neither yields an
 * address, the WebView is returned blank.
 */
package co.lorbemex.android.clean.presentation.webpage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.lorbemex.android.BaseFragment;

/**
 * The company's web page, opened from the entry screen when its entry settings enable it. The
 * address is the manifest meta-data co.lorbemex.android.companyUrl (or the string ujet_company_url).
 */
public class WebPageFragment extends BaseFragment {

    public static String getFragmentTag() {
        return "WebPageFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The WebView is the fragment's whole view; it is built with the inflater's context, and
        // the container is not used.
        WebView webView = new WebView(inflater.getContext());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URL to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = companyUrl(inflater.getContext());
        // A null address leaves the page empty instead of failing.
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Nullable
    private static String companyUrl(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("co.lorbemex.android.companyUrl") != null) {
                return info.metaData.getString("co.lorbemex.android.companyUrl");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Falls through to the string resource
        }
        // getIdentifier returns 0 when no such string resource exists, and that case maps to a
        // null address.
        int id = context.getResources().getIdentifier("ujet_company_url", "string", context.getPackageName());
        return id != 0 ? context.getString(id) : null;
    }
}
