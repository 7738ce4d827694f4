package app.scanner;

import androidx.annotation.NonNull;

import app.scan.ScannedCode;

import com.google.android.gms.common.api.e_2;
import com.google.android.gms.tasks.d;

public interface ScannerClient extends e_2 {

    @NonNull
    d<ScannedCode> startScan();
}
