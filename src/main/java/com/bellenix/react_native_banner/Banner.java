/*
 * Image carousel view for React Native: it turns a list of image paths into looping pager pages,
 * with optional titles, dot or number indicators, rounded corners, shadows and page animations.
 * Most setters only store a setting; start() reads them all, builds every page and indicator,
 * installs the adapter and begins auto-play, so it must run after the setters and again whenever
 * the images or style change. The page listener and the auto-play task both keep the pager on real
 * pages by hopping from a fake end page to the real page it copies, while select() keeps the title
 * and indicators in step.
 */
package com.bellenix.react_native_banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellenix.react_native_banner.listener.OnBannerClickListener;
import com.bellenix.react_native_banner.loader.FrescoImageLoader;
import com.bellenix.react_native_banner.loader.ImageLoader;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: pages loop round through a fake copy of the last image before the first and of the
 * first after the last, so with N images the pager holds N + 2 pages and page 1 is image 0.
 */
public class Banner extends FrameLayout {
    /**
     * Read by start() and dots(); setBannerStyle lists the values.
     */
    private int mBannerStyle = 1;
    /**
     * Milliseconds between auto-play steps, read each time the task is posted, so a change applies
     * from the next step.
     */
    private int mDelayTime = 2000;
    private boolean mAutoPlay = true;
    private boolean mShadow;
    private float mRadius;
    private int mCurrentDotColor = Color.WHITE;
    private int mDotColor = 0x88ffffff;
    /**
     * Image count fixed by start(); setImages alone leaves it and the pages unchanged, and all
     * position arithmetic uses it rather than mImages.size().
     */
    private int mCount;
    private List<?> mImages = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    /**
     * Pages built by start(), with the fake copies at both ends when there is more than one image;
     * the adapter hands out these same views.
     */
    private final List<View> mPages = new ArrayList<>();
    private final ImageLoader mImageLoader = new FrescoImageLoader();
    private final ViewPager mViewPager;
    private final LinearLayout mTitleView, mIndicator, mIndicatorInside;
    private final TextView mTitle, mNumIndicator, mNumIndicatorInside;
    private OnBannerClickListener mListener;
    /**
     * Bound to the main looper, so the task runs where it may touch the pager.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            // Once auto-play is off or there is nothing to loop, the task stops posting itself,
            // and only startAutoPlay sets it going again.
            if (mAutoPlay && mCount > 1) {
                // From the fake first page, jump to the real one at once and move on from there.
                int next = mViewPager.getCurrentItem() % (mCount + 1) + 1;
                mViewPager.setCurrentItem(next, next != 1);
                // After such a jump it runs again at once and animates on to page 2, since the
                // image copied on page 4 has already been shown for a full delay.
                mHandler.postDelayed(this, next == 1 ? 0 : mDelayTime);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the banner layout into this view; the lookups below rely on its ids.
        LayoutInflater.from(context).inflate(R.layout.banner, this, true);
        mViewPager = findViewById(R.id.banner_pager);
        mTitleView = findViewById(R.id.banner_title_view);
        mIndicator = findViewById(R.id.banner_indicator);
        mIndicatorInside = findViewById(R.id.banner_indicator_inside);
        mTitle = findViewById(R.id.banner_title);
        mNumIndicator = findViewById(R.id.banner_num);
        mNumIndicatorInside = findViewById(R.id.banner_num_inside);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Leave a fake page for the real one it copies once the pager stops or is dragged.
                int current = mViewPager.getCurrentItem();
                // Skipping SETTLING lets an animated move onto a fake page finish before the
                // silent jump; with 3 images, page 0 becomes page 3 and page 4 becomes page 1.
                if (state != ViewPager.SCROLL_STATE_SETTLING && mCount > 1) {
                    if (current == 0) {
                        mViewPager.setCurrentItem(mCount, false);
                    } else if (current == mCount + 1) {
                        mViewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    public void setImages(List<?> imageUrls) {
        // Kept by reference and read only by start().
        mImages = imageUrls;
    }

    public void setBannerTitles(List<String> titles) {
        mTitles = titles;
    }

    public void setTitlteBackground(String color) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, here and in
        // setTitlteColor.
        mTitleView.setBackgroundColor(Color.parseColor(color));
    }

    public void setTitlteColor(String color) {
        mTitle.setTextColor(Color.parseColor(color));
    }

    public void setAutoPlay(boolean isAutoPlay) {
        // Checked on every task run; turning it off ends the loop after the pending step, and
        // startAutoPlay is needed to resume.
        mAutoPlay = isAutoPlay;
    }

    public void setDelayTime(int delayTime) {
        mDelayTime = delayTime;
    }

    /**
     * 0 no indicator, 1 dots, 2 number, 3 number and title, 4 dots and title, 5 dots inside the
     * title bar; applied by start().
     */
    public void setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
    }

    /**
     * 5 left, 6 centre, 7 right.
     */
    public void setIndicatorGravity(int gravity) {
        // Any value other than 5 or 7 centres the dots; only the outer dot row is aligned here.
        mIndicator.setGravity(gravity == 5 ? Gravity.LEFT : gravity == 7 ? Gravity.RIGHT
                : Gravity.CENTER_HORIZONTAL);
    }

    public void setCurrentPageDotColor(int color) {
        mCurrentDotColor = color;
    }

    public void setPageDotColor(int color) {
        mDotColor = color;
    }

    public void setShadow(boolean shadow) {
        mShadow = shadow;
    }

    public void setImageViewRadius(float radius) {
        mRadius = radius;
    }

    public void setOffscreenPageLimit(int limit) {
        mViewPager.setOffscreenPageLimit(limit);
    }

    public void setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer,
                                   boolean showSides) {
        try {
            // The class needs a no-argument constructor reachable by reflection; on any failure
            // the error is logged and the previous transformer stays in place.
            setPageTransformer(true, transformer.getDeclaredConstructor().newInstance(), showSides);
        } catch (Exception e) {
            Log.e("Banner", "Please set the PageTransformer class", e);
        }
    }

    /**
     * showSides narrows the pager to 80% of the window and lets the neighbouring pages draw
     * beside it.
     */
    public void setPageTransformer(boolean reverseDrawingOrder,
                                   ViewPager.PageTransformer transformer, boolean showSides) {
        mViewPager.setPageTransformer(reverseDrawingOrder, transformer);
        // With clipping off, the neighbouring pages can draw in the margins outside the pager.
        setClipChildren(!showSides);
        LayoutParams params = (LayoutParams) mViewPager.getLayoutParams();
        // A tenth of the window on each side: a 1080 px window gives 108 px margins and leaves the
        // pager 864 px wide.
        params.leftMargin = params.rightMargin = showSides ? DeviceUtils.getWindowWidth(getContext()) / 10 : 0;
        mViewPager.setLayoutParams(params);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    public void start() {
        mCount = mImages.size();
        float density = getResources().getDisplayMetrics().density;
        mPages.clear();
        // One image or none gets no fake pages, so it neither loops nor auto-plays.
        for (int i = 0; i < (mCount > 1 ? mCount + 2 : mCount); i++) {
            // The real index, captured for the click handler: with 3 images, page 0 maps to image
            // 2 and page 4 to image 0.
            final int index = toRealPosition(i);
            ImageView page = mImageLoader.createImageView(getContext());
            ((SimpleDraweeView) page).getHierarchy().setRoundingParams(
                    RoundingParams.fromCornersRadius(mRadius));
            if (mShadow) {
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(mRadius);
                background.setColor(Color.WHITE);
                page.setBackground(background);
                // An elevation of 4 dp, converted to pixels with the screen density.
                ViewCompat.setElevation(page, 4 * density);
            }
            mImageLoader.displayImage(getContext(), mImages.get(index), page);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WritableMap event = Arguments.createMap();
                    event.putInt("index", index);
                    // A click on a fake page reports the real image it copies; the view's id is
                    // passed alongside the event.
                    mListener.OnBannerClick(event, getId());
                }
            });
            mPages.add(page);
        }

        // Both rows are cleared, but dots are added only to the row that dots() picks for the
        // current style.
        mIndicator.removeAllViews();
        mIndicatorInside.removeAllViews();
        // 8 dp dots with 4 dp of margin on each side.
        int size = (int) (8 * density);
        for (int i = 0; i < mCount; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 2;
            View view = new View(getContext());
            view.setBackground(dot);
            dots().addView(view, params);
        }
        show(mIndicator, mBannerStyle == 1 || mBannerStyle == 4);
        show(mNumIndicator, mBannerStyle == 2);
        // Every style of 3 or more shows the title bar.
        show(mTitleView, mBannerStyle >= 3);
        show(mNumIndicatorInside, mBannerStyle == 3);
        show(mIndicatorInside, mBannerStyle == 5);

        // The adapter hands out the prebuilt views instead of creating them, so each position
        // always shows the same page.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mPages.get(position));
                return mPages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // When pages loop, the pager starts on page 1, the real first image.
        mViewPager.setCurrentItem(mCount > 1 ? 1 : 0, false);
        // Sets the title and indicators for the starting page directly.
        select(mViewPager.getCurrentItem());
        startAutoPlay();
    }

    public void startAutoPlay() {
        // Removing first keeps a single pending task however often this is called.
        mHandler.removeCallbacks(mTask);
        mHandler.postDelayed(mTask, mDelayTime);
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mTask);
    }

    private int toRealPosition(int position) {
        // With 3 images, page 0 gives (0 - 1 + 3) % 3 = 2, page 1 gives 0 and page 4 gives 1; with
        // one image or none positions pass through unchanged, with no modulo by zero.
        return mCount > 1 ? (position - 1 + mCount) % mCount : position;
    }

    private LinearLayout dots() {
        // Style 5 puts the dots in the row inside the title bar; every other style uses the outer
        // row, which may be hidden.
        return mBannerStyle == 5 ? mIndicatorInside : mIndicator;
    }

    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    private void select(int position) {
        int real = toRealPosition(position);
        // If there are fewer titles than images, the previous title stays on screen.
        if (real < mTitles.size()) {
            mTitle.setText(mTitles.get(real));
        }
        // One-based, so the second of three images reads 2/3.
        String number = (real + 1) + "/" + mCount;
        mNumIndicator.setText(number);
        mNumIndicatorInside.setText(number);
        LinearLayout dots = dots();
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((GradientDrawable) dots.getChildAt(i).getBackground())
                    .setColor(i == real ? mCurrentDotColor : mDotColor);
        }
    }
}
