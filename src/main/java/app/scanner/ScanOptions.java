/*
 * Holds barcode scan settings, a bit mask of formats plus an auto-zoom switch, built through the
 * nested Builder. Two instances are equal exactly when both values match, and hashCode uses the
 * same two values, so equal options hash alike.
 */
package app.scanner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;

public class ScanOptions {

    private final int format;

    private final boolean autoZoom;

    /**
     * Builder for configuring and creating a {@link ScanOptions}.
     */
    public static class Builder {

        /**
         * Bit mask of formats. It stays 0 unless addFormats is called.
         */
        private int format;

        private boolean autoZoom;

        @NonNull
        public Builder addFormats(int format, @NonNull int... moreFormats) {
            // Each call replaces any earlier mask with the first format, then ORs in the rest. For
            // example, addFormats(1, 2, 4) gives 7, and a later addFormats(8) leaves 8.
            this.format = format;
            for (int formatValue : moreFormats) {
                this.format |= formatValue;
            }
            return this;
        }

        @NonNull
        public ScanOptions build() {
            return new ScanOptions(format, autoZoom, null);
        }
    }

    public final int getFormat() {
        return this.format;
    }

    public final boolean isAutoZoom() {
        return this.autoZoom;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ScanOptions)) {
            return false;
        }
        ScanOptions options = (ScanOptions) obj;
        // Compares only format and autoZoom, the same two values hashCode uses.
        return this.format == options.format && this.autoZoom == options.autoZoom;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.format, this.autoZoom);
    }

    ScanOptions(int format, boolean autoZoom, ImageMetadata imageMetadata) {
        this.format = format;
        this.autoZoom = autoZoom;
    }
}
