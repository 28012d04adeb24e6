// Stand-in for Google Mobile Ads (LoadAdError): ads never fill.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class AmLoadError extends AdShowError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public AmLoadError(int code, String message) {
        super(code, message);
    }

    /** Every load ends here: "no fill" is reported later, on the main looper. */
    static void noFillLater(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    static AmLoadError noFill() {
        return new AmLoadError(ERROR_CODE_NO_FILL, "No fill.");
    }
}
