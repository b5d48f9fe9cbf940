// Stand-in for LQRAudioRecord (com.lqr.audio, not served), written for this project: only the members the app calls.
package com.lqr.audio;

import android.net.Uri;

public interface IAudioPlayListener {

    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);
}
