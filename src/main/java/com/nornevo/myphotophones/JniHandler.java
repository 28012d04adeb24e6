/*
 * Offers small helpers, kept from code shrinking by @Keep, that report the OS release, log status
 * messages at error or info level, and read the VM's free heap size.
 */
package com.nornevo.myphotophones;

import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;

public class JniHandler
{
    @Keep
    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    @Keep
    private void updateStatus(String message)
    {
        // Messages containing "error" in any letter case are logged at error level and all others
        // at info level; a null message throws.
        if(message.toLowerCase().contains("error")) {
            Log.e("JniHandler", "Native Err: " + message);
        } else {
            Log.i("JniHandler", "Native Msg: " + message);
        }
    }

    @Keep
    public long getRuntimeMemorySize() {
        Runtime runtime = Runtime.getRuntime();
        // Returns only the free part of the heap, in bytes, not the total or maximum heap size.
        return runtime.freeMemory();
    }
}
