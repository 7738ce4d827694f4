package co.lorbemex.android;

import androidx.annotation.NonNull;

/**
 * Told by SmartActionController about the smart-action results the end user gives.
 */
public interface SmartActionListener {
    void onTextSent(@NonNull String text);

    void onMediaSelected(@NonNull MediaFile.FileType mediaType);

    void onVerified();

    void onResume();
}
