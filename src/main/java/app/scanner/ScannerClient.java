package app.scanner;

import androidx.annotation.NonNull;

import app.scan.ScannedCode;

import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.tasks.Task;

public interface ScannerClient extends OptionalModuleApi {

    @NonNull
    Task<ScannedCode> startScan();
}
