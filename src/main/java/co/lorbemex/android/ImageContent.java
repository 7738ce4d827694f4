/*
 * Maps the image's file name and url from chat message JSON, guessing a name from the url when
 * none was sent.
 */
package co.lorbemex.android;

import android.webkit.URLUtil;

/**
 * The image block of a server chat message.
 */
public final class ImageContent {
    @JsonKey("file_name")
    private String fileName;

    @JsonKey("url")
    private String url = "";

    public final String getFileName() {
        // Unlike a document, no MIME type is passed here, so the guessed name rests on the url
        // alone.
        return fileName != null ? fileName : URLUtil.guessFileName(url, null, null);
    }

    public final String getUrl() {
        return url;
    }
}
