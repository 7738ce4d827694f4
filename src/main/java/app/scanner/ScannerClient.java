/*
 * Declares a scanner client whose startScan returns a Task that completes with one scanned
 * Barcode.
 */
package app.scanner;

import androidx.annotation.NonNull;

import com.google.mlkit.vision.barcode.common.Barcode;

import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.tasks.Task;

public interface ScannerClient extends OptionalModuleApi {

    @NonNull
    Task<Barcode> startScan();
}
