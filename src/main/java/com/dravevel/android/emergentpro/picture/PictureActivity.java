/*
 * Opens a pager over the image addresses passed as imgList, one page per address, starting at the
 * position extra. Each page is a new ImageView that Glide loads into when the pager creates it,
 * and destroyItem removes it again, so only the pages the pager keeps around exist at once.
 */
package com.dravevel.android.emergentpro.picture;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.dravevel.emergent.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 图片查看：imgList 的图片逐页显示，从 position 那张开始
 */
public class PictureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        final ArrayList<String> images = getIntent().getStringArrayListExtra("imgList");
        ViewPager pager = (ViewPager) findViewById(R.id.picture_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing imgList gives zero pages instead of failing.
                return images == null ? 0 : images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object returned by instantiateItem is the view itself, so identity is
                // the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PictureActivity.this);
                Glide.with(PictureActivity.this).load(images.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // false jumps there without animation; a missing position extra opens the first image.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
    }
}
