/*
 * Pages through a list of image paths in a ViewPager, with one zoomable PhotoView per page and
 * Glide loading each path. instantiateItem inflates a page, adds it to the container and returns
 * the page view itself as its key. That is why isViewFromObject compares by identity, and why
 * destroyItem can cast the key back to a View and remove it.
 */
package com.melsator.intellisenseapp.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.view.photoview.OnPhotoTapListener;
import com.melsator.intellisenseapp.view.photoview.PhotoView;

import java.util.List;

public class BigImageAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mPathList;

    public BigImageAdapter(Context context, List<String> pathList) {
        mContext = context;
        mPathList = pathList;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return mPathList == null ? 0 : mPathList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bigimage, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.iv_item_bigimage);

        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                // Each tap on a page calls setRotationBy(90) on that page's own PhotoView.
                photoView.setRotationBy(90);
            }
        });

        Glide.with(mContext).load(mPathList.get(position)).into(photoView);

        // The page must be added to the container here, because the pager only displays views an
        // adapter has attached.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
