/*
 * Exposes the native Banner view to React Native as RCTBanner: createViewInstance inflates it and
 * wires clicks back to JavaScript as topChange events, and each @ReactProp setter turns a
 * JavaScript value into Banner calls. The latest view is kept in a static field so BannerReceiver
 * can start or stop its autoplay on onResume and onStop broadcasts. Image count, fade factor and
 * margin from props are stored in fields that the Card page transformer reads on every
 * transformPage call, so changes apply from the next page movement.
 */
package com.bellenix.react_native_banner.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.bellenix.react_native_banner.Banner;
import com.bellenix.react_native_banner.DeviceUtils;
import com.bellenix.react_native_banner.R;
import com.bellenix.react_native_banner.Transformer;
import com.bellenix.react_native_banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class BannerManager extends SimpleViewManager<com.bellenix.react_native_banner.Banner> {

    /**
     * Holds only the last view made by createViewInstance; each new instance replaces it, so
     * BannerReceiver and getInstance act on that one banner. It is null until the first view is
     * created.
     */
    private static Banner mBanner;

    /**
     * Lifecycle hook: action onResume restarts autoplay and onStop halts it, while any other
     * action is only logged; both branches skip the call while no banner exists yet.
     */
    public static class BannerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("BannerReceiver", "onReceive");
            if ("onResume".equals(intent.getAction())) {
                if (mBanner != null) {
                    mBanner.startAutoPlay();
                }
            } else if ("onStop".equals(intent.getAction())) {
                if (mBanner != null) {
                    mBanner.stopAutoPlay();
                }
            }
        }
    }

    /**
     * Fade factor read by the Card transformer, static and rewritten by setFAlpha, so every
     * manager shares it; the default 1 - 0.4 = 0.6 draws a page one position away at alpha 0.4.
     */
    private static float MIN_ALPHA = 1.0F - 0.4f;
    /**
     * Fraction of screen width used for the Card page overlap, doubled from the amargin prop; the
     * default is 0.1 * 2 = 0.2.
     */
    private static float MARGIN = 0.1f * 2;
    /**
     * Shrink factor for the Card transformer: a page one position off center is scaled to 1 - 0.4
     * = 0.6.
     */
    private static final float MIN_SCALE = 0.4F;

    /**
     * Stored by createViewInstance so the Card transformer can look up the window width; the last
     * created view's context wins.
     */
    private ThemedReactContext reactContext;

    private ReactApplicationContext reactApplicationContext;

    /**
     * React Native matches the native component by this name, so the JavaScript side must refer to
     * RCTBanner.
     */
    @Override
    public String getName() {
        return "RCTBanner";
    }

    /**
     * Count from the last non-empty imageURLStringsGroup; the Card transformer moves pages only
     * when it is above 1.
     */
    private int urlSize;

    @Override
    protected com.bellenix.react_native_banner.Banner createViewInstance(final
                                                                      ThemedReactContext reactContext) {

        this.reactContext = reactContext;
        // Runs for every view created, in addition to App.onCreate, and before the layout is
        // inflated.
        Fresco.initialize(reactContext);
        // Inflating the header layout yields the Banner root and also replaces the static mBanner
        // used by BannerReceiver.
        mBanner = (Banner) View.inflate(reactContext, R.layout.header, null);
        mBanner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(WritableMap event, int viewId) {
                // Each click goes to JavaScript as a topChange event on the view id the banner
                // supplies, carrying the banner's event map unchanged.
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        viewId,
                        "topChange",
                        event
                );
            }
        });
        return mBanner;
    }


    /**
     * Returns the last created banner, or null before any view exists.
     */
    public static Banner getInstance() {
        return mBanner;
    }

    @ReactProp(name = "titlesGroup")
    public void setTitlesGroup(com.bellenix.react_native_banner.Banner banner, ReadableArray
            titlesGroup) {
        Log.e("TAG", "setTitlesGroup");
        // A null or empty array keeps the current titles; otherwise every entry is read as a
        // string, in order.
        if (titlesGroup != null && titlesGroup.size() > 0) {
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < titlesGroup.size(); i++) {
                titles.add(titlesGroup.getString(i));
            }
            banner.setBannerTitles(titles);
        }
    }

    @ReactProp(name = "titleBackColor")
    public void setTitleBackColor(com.bellenix.react_native_banner.Banner banner, String titleBackColor) {
        Log.e("TAG", "setTitleBackColor");
        // A null value leaves the title background unchanged; the string is passed on without
        // parsing.
        if (titleBackColor != null) {
            banner.setTitlteBackground(titleBackColor);
        }
    }

    @ReactProp(name = "titleColor")
    public void setTitleColor(com.bellenix.react_native_banner.Banner banner, String titleColor) {
        Log.e("TAG", "setTitleColor");
        // A null value leaves the title color unchanged.
        if (titleColor != null) {
            banner.setTitlteColor(titleColor);
        }
    }

    @ReactProp(name = "autoScroll")
    public void setAutoScroll(com.bellenix.react_native_banner.Banner banner, boolean autoScroll) {
        Log.e("TAG", "setAutoScroll");
        banner.setAutoPlay(autoScroll);
    }

    @ReactProp(name = "autoScrollTimeInterval")
    public void setAutoScrollTimeInterval(com.bellenix.react_native_banner.Banner banner, @Nullable int
            autoScrollTimeInterval) {
        Log.e("TAG", "setAutoScrollTimeInterval");
        // The interval is passed to setDelayTime unchanged, with no range check.
        banner.setDelayTime(autoScrollTimeInterval);
    }

    @ReactProp(name = "bannerStyle")
    public void setBannerStyle(com.bellenix.react_native_banner.Banner banner, String bannerStyle) {
        Log.e("TAG", "setBannerStyle");
        // Maps each style name to Banner's integer code 0 to 5; null or any unlisted name leaves
        // the style unchanged.
        if ("NOT_INDICATOR".equals(bannerStyle)) {
            banner.setBannerStyle(0);
        } else if ("CIRCLE_INDICATOR".equals(bannerStyle)) {
            banner.setBannerStyle(1);
        } else if ("NUM_INDICATOR".equals(bannerStyle)) {
            banner.setBannerStyle(2);
        } else if ("NUM_INDICATOR_TITLE".equals(bannerStyle)) {
            banner.setBannerStyle(3);
        } else if ("CIRCLE_INDICATOR_TITLE".equals(bannerStyle)) {
            banner.setBannerStyle(4);
        } else if ("CIRCLE_INDICATOR_TITLE_INSIDE".equals(bannerStyle)) {
            banner.setBannerStyle(5);
        }
    }

    @ReactProp(name = "pageControlAliment")
    public void setPageControlAliment(com.bellenix.react_native_banner.Banner banner, String
            pageControlAliment) {
        Log.e("TAG", "setIndicatorGravity");
        // Maps SDLeft, SDCenter and SDRight to gravity codes 5, 6 and 7; any other value, null
        // included, is ignored.
        if ("SDLeft".equals(pageControlAliment)) {
            banner.setIndicatorGravity(5);
        } else if ("SDCenter".equals(pageControlAliment)) {
            banner.setIndicatorGravity(6);
        } else if ("SDRight".equals(pageControlAliment)) {
            banner.setIndicatorGravity(7);
        }
    }

    @ReactProp(name = "currentPageDotColor")
    public void setCurrentPageDotColor(com.bellenix.react_native_banner.Banner banner, String
            currentPageDotColor) {
        Log.e("TAG", "setCurrentPageDotColor");
        // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and named colors, and throws
        // IllegalArgumentException for anything else; null is skipped.
        if (currentPageDotColor != null) {
            banner.setCurrentPageDotColor(Color.parseColor(currentPageDotColor));
        }
    }

    @ReactProp(name = "pageDotColor")
    public void setPageDotColor(com.bellenix.react_native_banner.Banner banner, String pageDotColor) {
        Log.e("TAG", "setPageDotColor");
        // Same parsing rule as currentPageDotColor: an unrecognized string throws, and null is
        // skipped.
        if (pageDotColor != null) {
            banner.setPageDotColor(Color.parseColor(pageDotColor));
        }
    }

    @ReactProp(name = "imageURLStringsGroup")
    public void setImageURLStringsGroup(com.bellenix.react_native_banner.Banner banner, ReadableArray
            imageURLStringsGroup) {
        Log.e("TAG", "setImageURLStringsGroup");
        // A null or empty array is ignored, so earlier images and urlSize stay in place.
        if (imageURLStringsGroup != null && imageURLStringsGroup.size() > 0) {
            List<String> list = new ArrayList<>();
            // Recorded so the Card transformer knows whether there is more than one page.
            urlSize = imageURLStringsGroup.size();
            for (int i = 0; i < imageURLStringsGroup.size(); i++) {
                Log.e("TAG", "----------------------------" + i + "----" + imageURLStringsGroup
                        .getString(i));
                list.add(imageURLStringsGroup.getString(i));
            }
            banner.setImages(list);
            // The offscreen limit is one less than the image count; for example, 4 images give 3,
            // one for every page besides the current one.
            banner.setOffscreenPageLimit(list.size() - 1);

        }
    }

    @ReactProp(name = "shadow")
    public void setShadow(com.bellenix.react_native_banner.Banner banner, boolean isOpen) {
        Log.e("TAG", "setShadow");
        banner.setShadow(isOpen);
    }

    @ReactProp(name = "falpha")
    public void setFAlpha(com.bellenix.react_native_banner.Banner banner, float alpha) {
        Log.e("TAG", "setFAlpha");
        // Values outside 0..1 are dropped; otherwise the fade factor becomes 1 - alpha, so falpha
        // 0.3 gives 0.7 and a neighbor at position 1 shows at alpha 0.3. The field is static, so
        // all banners share it.
        if (alpha >= 0.0f && alpha <= 1.0f) {
            MIN_ALPHA = 1.0F - alpha;
        }
    }

    @ReactProp(name = "bannerAnimation")
    public void setBannerAnimation(com.bellenix.react_native_banner.Banner banner, String
            bannerAnimation) {
        Log.e("TAG", "setBannerAnimation");

        // Names map to Transformer constants of the same name, except Flow, which selects CubeOut;
        // Card installs the local JianPinStyleTransformer instead.
        if ("ZoomOutSlide".equals(bannerAnimation)) {
            banner.setBannerAnimation(Transformer.ZoomOutSlide, false);
        } else if ("CubeIn".equals(bannerAnimation)) {
            banner.setBannerAnimation(Transformer.CubeIn, false);
        } else if ("ZoomOut".equals(bannerAnimation)) {
            banner.setBannerAnimation(Transformer.ZoomOut, false);
        } else if ("ZoomIn".equals(bannerAnimation)) {
            banner.setBannerAnimation(Transformer.ZoomIn, false);
        } else if ("Tablet".equals(bannerAnimation)) {
            banner.setBannerAnimation(Transformer.Tablet, false);
        } else if ("ScaleInOut".equals(bannerAnimation)) {
            banner.setBannerAnimation(Transformer.ScaleInOut, false);
        } else if ("RotateUp".equals(bannerAnimation)) {
            banner.setBannerAnimation(Transformer.RotateUp, false);
        } else if ("RotateDown".equals(bannerAnimation)) {
            banner.setBannerAnimation(Transformer.RotateDown, false);
        } else if ("FlipVertical".equals(bannerAnimation)) {
            banner.setBannerAnimation(Transformer.FlipVertical, false);
        } else if ("FlipHorizontal".equals(bannerAnimation)) {
            banner.setBannerAnimation(Transformer.FlipHorizontal, false);
        } else if ("DepthPage".equals(bannerAnimation)) {
            banner.setBannerAnimation(Transformer.DepthPage, false);
        } else if ("Flow".equals(bannerAnimation)) {
            banner.setBannerAnimation(Transformer.CubeOut, false);
        } else if ("ForegroundToBackground".equals(bannerAnimation)) {
            banner.setBannerAnimation(Transformer.ForegroundToBackground, false);
        } else if ("BackgroundToForeground".equals(bannerAnimation)) {
            banner.setBannerAnimation(Transformer.BackgroundToForeground, false);
        } else if ("Accordion".equals(bannerAnimation)) {
            banner.setBannerAnimation(Transformer.Accordion, false);
        } else if ("Default".equals(bannerAnimation)) {
            banner.setBannerAnimation(Transformer.Default, false);
        } else if ("Card".equals(bannerAnimation)) {
            // This transformer reads urlSize, MARGIN and MIN_ALPHA on each call, not at this
            // point, so later prop updates still take effect.
            banner.setPageTransformer(true, new JianPinStyleTransformer(), true);
        }
        // start() runs after every bannerAnimation update, even when the name matched nothing.
        banner.start();
    }

    @ReactProp(name = "corner")
    public void setCorner(com.bellenix.react_native_banner.Banner banner, float corner) {
        Log.e("TAG", "setCorner");
        banner.setImageViewRadius(corner);
    }

    @ReactProp(name = "amargin")
    public void setAmargin(com.bellenix.react_native_banner.Banner banner, float amargin) {
        Log.e("TAG", "setAmargin");
        // Only values in 0..1 are accepted, then doubled, so 0.15 gives a MARGIN of 0.3;
        // out-of-range values keep the previous one, which all banners share.
        if (amargin >= 0.0f && amargin <= 1.0f) {
            MARGIN = amargin * 2;
        }
    }

    /**
     * Inner, non-static class, so it can read the manager's reactContext, urlSize and static
     * factors; it shrinks, fades and pulls neighbor pages toward the centered page at position 0.
     */
    public class JianPinStyleTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            float mMaxTranslateOffsetX = 0.0F;
            int mPageMargin = 0;
            int screenWidth = DeviceUtils.getWindowWidth(reactContext);
            // Pages exactly at -1 or 1, a full page from center, stop taking clicks; every other
            // position, including 0, is clickable.
            if (position == -1 || position == 1) {
                page.setClickable(false);
            } else {
                page.setClickable(true);
            }

            // With zero or one image no transform is applied, leaving the page as laid out.
            if (urlSize > 1) {
                // The offset is screen width times MARGIN plus 0.5, less the page margin of 30,
                // scaled by -position: a width of 1080 and a MARGIN of 0.2 give 216.5 - 30 =
                // 186.5, so a page at position 1 moves 186.5 to the left.
                mMaxTranslateOffsetX = screenWidth * MARGIN + 0.5f;
                mPageMargin = 30;
                page.setTranslationX(-(mMaxTranslateOffsetX - mPageMargin) * position);
                // Both branches compute 1 - |position| * MIN_ALPHA: with the default 0.6, position
                // -0.5 gives -0.3 + 1 = 0.7.
                float alpha = position * MIN_ALPHA;
                if (alpha < 0) {
                    alpha = alpha + 1;
                } else {
                    alpha = 1 - alpha;
                }
                page.setAlpha(alpha);
                // Size follows the same pattern, 1 - |position| * 0.4, so a page at position 1 is
                // scaled to 0.6 on both axes.
                float scale = position * MIN_SCALE;
                if (scale < 0) {
                    scale = scale + 1;
                } else {
                    scale = 1 - scale;
                }
                page.setScaleY(scale);
                page.setScaleX(scale);
            }
        }
    }


}
