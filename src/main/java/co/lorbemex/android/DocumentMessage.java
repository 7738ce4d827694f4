package co.lorbemex.android;

import android.webkit.URLUtil;

/**
 * The document block of a server chat message.
 */
public final class DocumentMessage {
    @JsonKey("file_name")
    private String fileName;

    @JsonKey("file_type")
    private String fileType;

    @JsonKey("url")
    private String url = "";

    public final String getFileType() {
        return fileType;
    }

    /**
     * When file_name is absent, a name is guessed from the url and the file type.
     */
    public final String getDisplayFileName() {
        return fileName != null ? fileName : URLUtil.guessFileName(url, null, fileType);
    }

    public final String getUrl() {
        return url;
    }
}
