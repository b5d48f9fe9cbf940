/*
 * Shows a single work-order image with a back button in the top bar. onCreateView reads the image
 * URL from the fragment arguments, sets up the top bar and starts a Glide load. A loading tip
 * dialog is shown before the load starts, and the Glide listener dismisses it on either success or
 * failure.
 */
package com.melsator.intellisenseapp.fragment.components;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * 工单图片查看
 */

public class DCWorkOrderImageFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.work_order_image)
    ImageView mWorkOrderImage;

    private QMUITipDialog mTipDialog;

    private String mImageUrl;
    /**
     * The argument key a caller must use to pass in the image URL.
     */
    private static final String EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL";

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_workorder_image,null);
        ButterKnife.bind(this, root);

        Bundle args = getArguments();
        // Arguments are optional here; without them, mImageUrl keeps its null default.
        if (args != null) {
            mImageUrl = args.getString(EXTRA_IMAGE_URL);
        }

        initTopBar();
        loadImage();

        return root;
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBackStack();
            }
        });

        mTopBar.setTitle("工单图片");
    }

    private void loadImage() {
        // shown first: a cached image may report ready before into() returns
        showLoadingDialog();

        Glide.with(this)
                .load(mImageUrl + "?x-oss-process=image/resize,m_fill,h_1024,w_1024")
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        hideDialog();

                        // Returning false lets Glide go on with its normal failure handling for
                        // the ImageView.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        hideDialog();

                        // Returning false lets Glide set the drawable on the ImageView itself.
                        return false;
                    }
                })
                .into(mWorkOrderImage);
    }

    private void showLoadingDialog() {
        mTipDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create();

        mTipDialog.show();
    }

    private void hideDialog() {
        // This relies on showLoadingDialog having run first, because mTipDialog is created there.
        mTipDialog.dismiss();
    }
}
