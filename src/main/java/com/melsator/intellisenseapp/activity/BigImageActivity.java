/*
 * Shows a swipeable gallery of image strings passed in the launching intent, opening at a chosen
 * position and keeping a one-based "current/total" counter in step with the pager. onCreate binds
 * the views and calls eventBundle to read the list and start index from the extras. It then calls
 * dealAdapter to put a BigImageAdapter on the pager and register the activity as its page-change
 * listener. onPageSelected refreshes the counter, and onDestroy removes the listener.
 */
package com.melsator.intellisenseapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.melsator.intellisenseapp.R;
import com.melsator.intellisenseapp.adaptor.BigImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class BigImageActivity extends AppCompatActivity implements
        ViewPager.OnPageChangeListener {

    /**
     * The launcher must use these extra keys: DATA_KEY holds an ArrayList of image strings and
     * DATA_INDEX_KEY the starting int position.
     */
    public static final String DATA_KEY = "IMAGES";
    public static final String DATA_INDEX_KEY = "index";

    private int currentIndex = 0;
    private ViewPager mPager;
    private TextView mTextView;
    private List<String> images = new ArrayList<>();

    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bigimage);

        mTextView = (TextView) findViewById(R.id.tv_bigimage_index);
        mPager = (ViewPager) findViewById(R.id.vp_bigimage);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // eventBundle has to run before dealAdapter, because the adapter and the counter use the
        // images and currentIndex that it fills in.
        eventBundle();
        dealAdapter(currentIndex);

    }

    private void eventBundle() {
        Bundle bundle = getIntent().getExtras();
        // getInt yields 0 when the index extra is absent, so the gallery then opens at the first
        // image.
        currentIndex = bundle.getInt(DATA_INDEX_KEY);
        images = bundle.getStringArrayList(DATA_KEY);
    }

    private void dealAdapter(int index) {
        BigImageAdapter adapter = new BigImageAdapter(this, images);
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(index);
        // The counter is one-based: index 2 in a list of 5 images shows "3/5".
        mTextView.setText((index + 1) + "/" + images.size());
        mPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        mTextView.setText((position + 1) + "/" + images.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in dealAdapter so the pager stops calling back into this
        // activity once it is destroyed.
        mPager.removeOnPageChangeListener(this);
    }
}
