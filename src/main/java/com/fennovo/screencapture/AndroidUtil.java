package com.fennovo.screencapture;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class AndroidUtil {
    // Returns true when the permission has NOT been granted.
    public static boolean checkSelfPermission(Context context ,String permission) {
        // Any result other than PERMISSION_GRANTED counts as missing.
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }
}
