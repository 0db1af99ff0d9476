/*
 * A guide pager. initData marks the first launch as done, then builds one full-screen image page
 * and one grey dot per guide image. An overlaid highlighted dot slides along to follow scrolling.
 * Dot spacing is measured after the first layout and then used by the scroll listener. The start
 * button fades in only on the last page and opens LoginActivity.
 */
package cn.garlefen.eagleking.activity;

import android.animation.ObjectAnimator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.ImagePagerAdapter;
import cn.garlefen.eagleking.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {


    @Bind(R.id.vp_guide)
    ViewPager vp_guide;
    @Bind(R.id.ll_point_container)
    LinearLayout ll_point_container;
    @Bind(R.id.iv_dot_pressed)
    ImageView iv_dot_pressed;
    @Bind(R.id.ibtn_start)
    ImageButton ibtn_start;
    /**
     * Pixel distance between the left edges of neighbouring dots. It stays 0 until the first
     * layout pass measures it, so scroll events before then keep the highlight at the far left.
     */
    private int dotSpacing;
    /**
     * This array alone sets the page count and order. Each entry adds both a page and a dot.
     */
    private int[] guideImages = {R.mipmap.guide_img1, R.mipmap.guide_img2, R.mipmap.guide_img3};

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public boolean isNavigationBarEnabled() {
        return true;
    }

    @Override
    protected void initData() {
        // The flag is cleared as soon as the guide opens, not when the user reaches the end.
        PrefsHelper.getInstance(this).putBoolean("is_first_into", false);

        List<ImageView> images = new ArrayList<>();
        for (int i = 0; i < guideImages.length; i++) {
            //初始化巨幅
            ImageView image = new ImageView(this);
            image.setBackgroundResource(guideImages[i]);
            images.add(image);

            //初始化点
            ImageView dot = new ImageView(this);
            dot.setImageResource(R.mipmap.dot_default);

            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                // Every dot after the first gets a 10 px left margin, in raw pixels rather than
                // dp. The highlight follows the measured spacing, not this constant.
                layoutParams.leftMargin = 10;
            }
            dot.setLayoutParams(layoutParams);
            ll_point_container.addView(dot);
        }

        ImagePagerAdapter pagerAdapter=new ImagePagerAdapter();
        pagerAdapter.setImages(images);
        vp_guide.setAdapter(pagerAdapter);

        vp_guide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Example: with dotSpacing 40, position 1 and offset 0.5, the margin is 40*0.5 +
                // 1*40 = 60, halfway between the second and third dots.
                int leftMargin = (int) (dotSpacing * positionOffset) + position * dotSpacing;

                // The cast requires iv_dot_pressed to sit directly inside a RelativeLayout in the
                // layout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_dot_pressed.getLayoutParams();
                layoutParams.leftMargin = leftMargin;
                iv_dot_pressed.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
                // With three images, only position 2 shows the start button.
                if (position == guideImages.length - 1) {
                    // The button is made visible before its fade-in so the animation can be seen.
                    ibtn_start.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(ibtn_start,"alpha",new float[]{0,1}).setDuration(500).start();
                } else {
                    ObjectAnimator.ofFloat(ibtn_start,"alpha",new float[]{1,0}).setDuration(500).start();
                    ibtn_start.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        iv_dot_pressed.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the spacing is measured once,
                // after the dots have positions.
                iv_dot_pressed.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Reading child 1 requires at least two guide images. The difference between the
                // first two dots' left edges becomes the step for every page.
                dotSpacing = ll_point_container.getChildAt(1).getLeft() - ll_point_container.getChildAt(0).getLeft();
            }
        });
    }


    @OnClick(R.id.ibtn_start)
    public void onClick() {
        // Finishing means back from the login screen does not return to the guide.
        openActivity(LoginActivity.class);
        finish();
    }
}
