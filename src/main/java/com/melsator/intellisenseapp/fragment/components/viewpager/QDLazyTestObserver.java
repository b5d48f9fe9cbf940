/*
 * Logs every lifecycle event of the owner it is added to, tagged with the prefix given at
 * construction. This lets the events of several owners be told apart in the log.
 */
package com.melsator.intellisenseapp.fragment.components.viewpager;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 记录页面视图生命周期的观察者(调试用)
 */
public class QDLazyTestObserver implements LifecycleObserver {
    private final String mPrefix;

    public QDLazyTestObserver(String prefix) {
        mPrefix = prefix;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onEvent(androidx.lifecycle.LifecycleOwner owner, Lifecycle.Event event) {
        Log.i("QDLazyTestObserver", mPrefix + ": " + event);
    }
}
