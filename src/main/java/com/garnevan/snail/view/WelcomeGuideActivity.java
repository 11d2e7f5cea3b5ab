/*
 * Shows three full-screen guide images in a ViewPager. The page views are built up front in
 * onCreate and handed to GuidePageAdapter, which only adds and removes those same views as the
 * user swipes. Tapping the third image opens MainActivity and finishes this activity, so Back does
 * not return to the guide.
 */
package com.garnevan.snail.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnevan.snail.R;

import java.util.ArrayList;
import java.util.List;

public class WelcomeGuideActivity extends AppCompatActivity{

    /**
     * 引导页图片id
     */
    private static final int[] GUIDE_IMAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
    @BindView(R.id.guide_vp)
    ViewPager guideVp;
    private List<View> pages = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_guide);
        ButterKnife.bind(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Each image is set as the ImageView's background, so it is stretched to fill the page.
        for (int i = 0; i < GUIDE_IMAGES.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundResource(GUIDE_IMAGES[i]);
            // Index 2 is the last of the three images, so only the last page leads on to
            // MainActivity.
            if (i == 2) {
                imageView.setOnClickListener(new View.OnClickListener() {//当点击进入时跳转至主界面
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(WelcomeGuideActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
            pages.add(imageView);
        }
        // The adapter holds the same list object that was filled above.
        guideVp.setAdapter(new GuidePageAdapter(pages));
    }

    /**
     * 自定义viewpager适配器
     *
     */

    public class GuidePageAdapter extends PagerAdapter {

        private List<View> pages;

        /**
         * 构造函数
         *
         * @param pages 引导页数据list
         */
        public GuidePageAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return pages != null ? pages.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so comparing by identity is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are never recreated: the prebuilt view for the position is attached and then
            // returned as its key.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached from the pager and stays in the list, ready to be added
            // again.
            container.removeView(pages.get(position));
        }
    }
}
