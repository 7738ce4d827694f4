/*
 * Returns a new ScannerClient made from the given context and scan options; each call creates a
 * fresh instance.
 */
package app.scanner;

import android.content.Context;

import androidx.annotation.NonNull;

public final class ScannerFactory {
    @NonNull
    public static ScannerClient createClient(@NonNull Context context, @NonNull ScanOptions options) {
        return new com.google.mlkit.vision.codescanner.internal.d(context, options);
    }
}
