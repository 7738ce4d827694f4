package co.lorbemex.android;

import android.util.Patterns;
import android.webkit.URLUtil;

import java.util.regex.Matcher;

/**
 * Tells whether a text holds an e-mail address or a valid web URL, the links that
 * TextLinkifier makes clickable.
 */
public final class LinkDetector {

    private LinkDetector() {
    }

    public static boolean containsLink(String text) {
        if (text == null) {
            return false;
        }
        if (Patterns.EMAIL_ADDRESS.matcher(text).find()) {
            return true;
        }
        Matcher m = Patterns.WEB_URL.matcher(text);
        while (m.find()) {
            if (URLUtil.isValidUrl(text.substring(m.start(), m.end()))) {
                return true;
            }
        }
        return false;
    }
}
