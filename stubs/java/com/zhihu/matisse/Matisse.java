// Stand-in for Matisse (com.zhihu.android:matisse, not served), written for this project: only the members the app calls.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Set;

/**
 * 图片选择器入口。选择界面由设备提供：forResult 发出 ACTION_PICK 的 Intent，
 * 结果 Intent 在 EXTRA_RESULT_SELECTION_PATH 中带回所选文件路径。
 */
public final class Matisse {

    /** Action of the picker Intent started by {@link SelectionCreator#forResult(int)}. */
    public static final String ACTION_PICK = "com.zhihu.matisse.action.PICK";
    /** Result extra: ArrayList&lt;String&gt; of the selected files' paths. */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final Activity mActivity;
    private final Fragment mFragment;

    private Matisse(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(null, fragment);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    void startForResult(Intent intent, int requestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }
}
