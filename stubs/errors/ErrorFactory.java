// Stand-in for the GMA Pangle adapter's error helper.
package errors;

import com.google.android.gms.ads.AdError;

public final class ErrorFactory {
    public static AdError create(int code, String message) {
        throw new UnsupportedOperationException("stand-in");
    }
}
