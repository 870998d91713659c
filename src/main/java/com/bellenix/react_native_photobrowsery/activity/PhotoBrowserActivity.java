/*
 * Shows a full-screen, swipeable gallery of the image URLs passed in the launching intent,
 * optionally with a React Native page hosted beside the pager, and animates the tapped thumbnail
 * growing into place. The intent supplies the URLs, a start page and a flat array of on-screen
 * rectangles in dp, four numbers per image. onCreate splits that array with splitAry, and
 * updateLocation converts the chosen row to pixels. Once the start page is laid out, its screen
 * position is compared with that rectangle to get the scale and offset that activityEnterAnim
 * animates away; a tap or back reverses this through PhotoView's transform-out before finishing.
 * Page changes are sent to JavaScript as onPageSelected events, and a long press offers to save
 * the rendered image to external storage.
 */
package com.bellenix.react_native_photobrowsery.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.bellenix.react_native_photobrowsery.R;
import com.bellenix.react_native_photobrowsery.modules.PhotoBrowserModule;
import com.bellenix.react_native_photobrowsery.view.PhotoView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class PhotoBrowserActivity extends Activity {
    /**
     * Evaluated once when the class loads, so the path stays fixed for the life of the process.
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().toString();
    /**
     * Used as the image loader's unlimited disk cache folder in initImageLoader.
     */
    public static final String IMAGES_FOLDER = SDCARD_PATH + File.separator + "demo" + File.separator + "images" + File.separator;
    /**
     * Rebuilt by initImageLoader every time the activity is created.
     */
    public static DisplayImageOptions mNormalImageOptions;
    /**
     * One PhotoView per URL, in URL order. The adapter returns these same instances instead of
     * creating views, so a page index is also an index into this list.
     */
    private List<PhotoView> images = new ArrayList<PhotoView>();
    private ViewPager mPager;
    private TextView tvNumber;
    private FrameLayout rlRootView;
    /**
     * Shared by the enter and exit animations, which fade its alpha from 0 to 255 and from 255 to
     * 0.
     */
    private Drawable mBackground;
    /**
     * Index of the page on screen; starts at the intent's POSITION and is updated on every page
     * selection.
     */
    private int mPosition=0;
    /**
     * Offset in px from the start view's laid-out screen position to the source rectangle, used as
     * its starting translation.
     */
    private double mLeft;
    private double mTop;
    /**
     * Ratio of source rectangle size to view size, e.g. 300px / 1080px ≈ 0.278 when the view is
     * 1080px wide.
     */
    private double mScaleX;
    private double mScaleY;
    /**
     * Source rectangle in px, filled by updateLocation; locationY already has the status bar
     * removed on KitKat and later.
     */
    private double locationX;
    private double locationY;
    private double width;
    private double height;
    /**
     * refs split into rows of [width, height, x, y] in dp, one row per image, or just row 0 in
     * banner mode.
     */
    private double[][] subAry;
    private double[] refs;
    private String rnPageName;
    /**
     * Only ever compared with null: any non-null value selects banner mode.
     */
    private String isBanner;
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private LinearLayout ll;
    /**
     * The page the activity opened on; activityExitAnim compares it with mPosition to decide
     * whether the rectangle must be recomputed.
     */
    private int position;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImageLoader(this);
        Intent intent=getIntent();
        // URL_ARRAY must be present, since its length sets the page count below.
        String arrays[]=intent.getStringArrayExtra("URL_ARRAY");
        refs=intent.getDoubleArrayExtra("REFS_ARRAY");
        mPosition=intent.getIntExtra("POSITION",0);
        position=mPosition;
        rnPageName=intent.getStringExtra("RN_PAGE_NAME");
        isBanner=intent.getStringExtra("IS_BANNER");

        // Without refs the rectangle fields stay 0, and the activity opens and closes with no
        // transform animation.
        if (refs!=null && refs.length>0){
            // refs is expected to hold a multiple of four values, because updateLocation reads
            // four entries from whichever row it picks; 8 numbers give two rows.
            subAry=splitAry(refs,4);
            for (double[] doubles : subAry) {
                Log.e("PhotoBrowserActivity",Arrays.toString(doubles));
            }

            // A page with no rectangle of its own opens without the grow animation.
            if (hasRectangle()) {
                updateLocation();
            }

        }
        Log.e("PhotoBrowserActivity","mPosition:"+mPosition+"  locationX:"+locationX+" locationY:"+locationY+" width:"+width+" height:"+height+" rnPageName:"+rnPageName);
        // When a page name is given, the React page is loaded from the asset "<name>.bundle" with
        // developer support off, and its root view is added to ll further down.
        if (rnPageName!=null) {
            mReactRootView = new ReactRootView(this);
            mReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(getApplication())
                    .setBundleAssetName(rnPageName+".bundle")
                    .setJSMainModuleName(rnPageName)
                    .addPackage(new MainReactPackage())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .build();

            mReactRootView.startReactApplication(mReactInstanceManager, rnPageName, null);
        }

        setContentView(R.layout.activity_view_pager);
        // Loading is asynchronous, so each view is in the list before its bitmap arrives.
        for (int i = 0; i < arrays.length; i++) {
            PhotoView photoView = new PhotoView(this);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.enable();
            ImageLoader.getInstance().displayImage(arrays[i], photoView);
            images.add(photoView);
        }
        rlRootView = findViewById(R.id.rl_root);
        // 设置为黑色背景
        mBackground = new ColorDrawable(Color.BLACK);
        rlRootView.setBackground(mBackground);

        ll = findViewById(R.id.ll);
        mPager = findViewById(R.id.pager);
        tvNumber = findViewById(R.id.tv_number);
        // Starts as "1/N"; onPageSelected rewrites it with the 1-based index of the selected page.
        tvNumber.setText("1/" + images.size());

        if (rnPageName!=null){
            ll.addView(mReactRootView);
        }

        mPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Hands back the prebuilt view for this index; isViewFromObject relies on the
                // returned key being that same view.
                final PhotoView view = images.get(position);
                container.addView(view);

                view.setOnLongClickListener(new SaveClickListener());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping any page closes the browser the same way back does: animated if
                        // refs were given, immediately otherwise.
                        if (refs!=null && refs.length>0){
                            activityExitAnim();
                        }else {
                            finish();
                        }

                    }
                });

                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view; it stays in images and is re-added when the page is
                // instantiated again.
                container.removeView((View) object);
            }

            private void showDialog(final View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PhotoBrowserActivity.this);
                builder.setItems(new String[]{PhotoBrowserActivity.this.getResources().getString(R.string.save_picture)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves what the view currently renders, taken from its drawing cache,
                        // instead of fetching the source URL again; nothing is written when the
                        // cache is null.
                        view.setDrawingCacheEnabled(true);
                        view.buildDrawingCache();
                        Bitmap imageBitmap = view.getDrawingCache();
                        if (imageBitmap != null) {
                            saveImageToGallery(imageBitmap);
                        }
                    }
                    }

                );
                builder.show();
                }

            final class SaveClickListener implements View.OnLongClickListener {
                @Override
                public boolean onLongClick(View v) {
                    showDialog(v);
                    return false;
                }
            }
        });


        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows as "1/N".
                tvNumber.setText(position + 1+ "/" + images.size());
                mPosition=position;
                WritableMap params = Arguments.createMap();
                params.putInt("position", position);
                // Uses the context held statically by PhotoBrowserModule, which has to be set
                // before the first page change.
                PhotoBrowserModule.mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("onPageSelected", params);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mPager.setCurrentItem(mPosition);
        // The measurement waits for a global layout because the view has no screen location or
        // size before then.
        if (refs!=null && refs.length>0 && hasRectangle()) {
            final PhotoView clickView = images.get(mPosition);
            clickView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed first so the entry animation starts once rather than on
                            // every later layout.
                            clickView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            int location[] = new int[2];
                            clickView.getLocationOnScreen(location);
                            // Example: rectangle at x=40px and view at x=0 gives mLeft 40, so the
                            // view starts shifted onto the thumbnail.
                            mLeft = locationX - location[0];
                            mTop = locationY - location[1];
                            // Scale so the full-size view shrinks to the rectangle, e.g. a 300px
                            // wide thumbnail over a 1080px view gives about 0.278.
                            mScaleX = width * 1.0d / clickView.getWidth();
                            mScaleY = height * 1.0d / clickView.getHeight();

                            Log.e("PhotoBrowserActivity", "mLeft:" + mLeft + "  mTop:" + mTop+"  mScaleX:"+mScaleX+"  mScaleY:"+mScaleY);
                            activityEnterAnim();
                        }
                    });
        }

    }

    /**
     * Fills width, height, locationX and locationY in px from one row of subAry. Banner mode
     * always uses row 0, so every page shrinks back to the same rectangle; otherwise the row of
     * the current page is used.
     */
    private void updateLocation() {
        double[] aryItem=null;
        if (isBanner!=null){
            aryItem = this.subAry[0];
        }else {
            aryItem = this.subAry[mPosition];
        }

        width= dp2px((float) aryItem[0]);
        height=dp2px((float) aryItem[1]);
        locationX=dp2px((float) aryItem[2]);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // getStatusHeight returns dp, so the bar is subtracted before conversion: y=100dp with
            // a 24dp bar at density 2 gives 152px.
            locationY=dp2px((float) (aryItem[3]-getStatusHeight()));
        } else{
            locationY=dp2px((float) (aryItem[3]));
        }
    }

    /** Whether the current page has a rectangle in refs; banner mode always has the first one. */
    private boolean hasRectangle() {
        // Needs subAry to be set; every caller reaches this only after checking that refs is
        // non-empty.
        return isBanner!=null || mPosition<subAry.length;
    }

    private void activityEnterAnim() {

        // Pivot at the top-left corner so scale and translation together place the view's corner
        // on the rectangle's corner; from there it grows to full size and zero offset over 500 ms.
        final PhotoView currentView = images.get(mPosition);
        currentView.setPivotX(0);
        currentView.setPivotY(0);
        currentView.setScaleY((float) mScaleY);
        currentView.setScaleX((float) mScaleX);
        currentView.setTranslationX((float) mLeft);
        currentView.setTranslationY((float) mTop);
        currentView
                .animate()
                .scaleX(1)
                .scaleY(1)
                .translationX(0)
                .translationY(0)
                .setDuration(500)
                .setInterpolator(new DecelerateInterpolator())
                .start();
        // The black background fades in over the same 500 ms as the view grows.
        ObjectAnimator backgroundAnim = ObjectAnimator.ofInt(mBackground, "alpha", 0, 255);
        backgroundAnim.setInterpolator(new DecelerateInterpolator());
        backgroundAnim.setDuration(500);
        backgroundAnim.start();
        // The page counter is only shown when there is more than one image.
        if (images.size()>1){
            tvNumber.setVisibility(View.VISIBLE);
            ObjectAnimator tvNumberAnim = ObjectAnimator.ofInt(tvNumber.getBackground(), "alpha", 0, 255);
            tvNumberAnim.setInterpolator(new DecelerateInterpolator());
            tvNumberAnim.setDuration(500);
            tvNumberAnim.start();
        }else {
            tvNumber.setVisibility(View.GONE);
        }
        // ll holds the React root view and is shown only when a page name was given.
        if (rnPageName!=null){
            ll.setVisibility(View.VISIBLE);
        }else {
            ll.setVisibility(View.GONE);
        }

    }

    private void activityExitAnim() {
        // Checked for the current page, since mPosition may have moved while swiping; a page with
        // no row in subAry closes without animation.
        if (hasRectangle()){
            // The rectangle fields still hold the start page's values unless the user swiped, so
            // they are recomputed only in that case.
            if (mPosition!=position){
                updateLocation();
            }
            PhotoView currentPhotoView = images.get(mPosition);
            // The px rectangle is truncated to int for PhotoView, which animates the image back
            // into it.
            currentPhotoView.setOriginalInfo((int)width, (int)height, (int)locationX, (int)locationY);
            currentPhotoView.setOnTransformListener(new PhotoView.TransformListener() {
                @Override
                public void onTransformComplete(int mode) {
                    if (mode == PhotoView.TRANSFORM_OUT) {
                        // finish waits for TRANSFORM_OUT, so the activity stays until the shrink
                        // animation has ended.
                        finish();
                    }
                }
            });
            currentPhotoView.transformOut();
            tvNumber.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
            // The background fades out in 300 ms, faster than the 500 ms fade-in.
            ObjectAnimator backgroundAnim = ObjectAnimator.ofInt(mBackground, "alpha", 255, 0);
            backgroundAnim.setInterpolator(new DecelerateInterpolator());
            backgroundAnim.setDuration(300);
            backgroundAnim.start();
        }else {
            finish();
        }



    }

    @Override
    public void onBackPressed() {
        if (refs!=null && refs.length>0){
            activityExitAnim();
        }else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            // 去除默认的动画
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page's React instance, with its JS runtime, was built for this activity alone.
        if (mReactInstanceManager!=null) {
            mReactInstanceManager.destroy();
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a PhotoBrowser folder on external storage,
     * named from the current time to the second, so two saves in the same second write the same
     * file.
     */
    private void saveImageToGallery(Bitmap bmp) {
        String path = Environment.getExternalStorageDirectory().toString();
        File file = new File(path + "/PhotoBrowser");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss");
        String fileName = formatter.format(new Date());
        // The result of mkdirs is not checked; if the folder can't be made, the FileOutputStream
        // below throws FileNotFoundException.
        if (!file.exists())
            file.mkdirs();
        File f = new File(file.getAbsolutePath(), fileName + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            Toast.makeText(this, getString(R.string.save_picture_success) + f.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.save_picture_failed), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.save_picture_failed), Toast.LENGTH_LONG).show();
        } finally {
            // The stream is closed in finally so it is released on every path; the media-scan
            // broadcast after this block is sent whether or not the write succeeded.
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.save_picture_failed), Toast.LENGTH_LONG).show();
            }
        }
        /* 通知图库更新 */
        PhotoBrowserActivity.this.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(f
                .getPath()))));
    }

    private void initImageLoader(Context context) {

        // One fifth of the maximum heap, e.g. about 51 MB out of 256 MB.
        int memoryCache=(int) (Runtime.getRuntime().maxMemory()/5);
        // Both cache types are bounded by that same size; the choice depends only on the API
        // level.
        MemoryCacheAware<String,Bitmap> memoryCacheAware=Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD?new LruMemoryCache(memoryCache): new LRULimitedMemoryCache( memoryCache);

        // 通用的显示设置
        mNormalImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true) // 缓存全部到内存
                .cacheOnDisc(true).resetViewBeforeLoading(true).build();

        // Options for empty or failing URLs, which show placeholder and error drawables, decoded
        // as RGB_565 at two bytes per pixel.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.placeholderimage)
                .showImageOnFail(R.drawable.imageerror).resetViewBeforeLoading(false).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // ImageLoader配置
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(mNormalImageOptions)
                .denyCacheImageMultipleSizesInMemory() // 不重用内存中图片
                .discCache(new UnlimitedDiscCache(new File(IMAGES_FOLDER)))
                .memoryCache(memoryCacheAware)
                .defaultDisplayImageOptions(defaultOptions)
                .tasksProcessingOrder(QueueProcessingType.LIFO).threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(3)
                .build();

        // Sets up the process-wide ImageLoader singleton that displayImage in onCreate relies on:
        // three threads below normal priority, newest request first, so the visible page jumps
        // ahead of older queued loads.
        ImageLoader.getInstance().init(configuration);
    }
    /**
     *  分组
     * @param ary  需要分组的数组
     * @param subSize 每组的个数
     * @return  二维数组
     */
    private double[][] splitAry(double[] ary, int subSize){
        // Ceiling division: 10 values in groups of 4 give count 3.
        int count = ary.length % subSize == 0 ? ary.length / subSize: ary.length / subSize + 1;
        List<List<Double>> subAryList = new ArrayList<List<Double>>();

        for (int i = 0; i < count; i++) {
            int index = i * subSize;
            List<Double> list = new ArrayList<Double>();
            int j = 0;
            // Stops at the end of the array, so the last group can be shorter: rows of 4, 4 and 2
            // for 10 values.
            while (j < subSize && index < ary.length) {
                double value = ary[index++] ;
                list.add(value);
                j++;
            }
            subAryList.add(list);
        }
        // The rows allocated at subSize are replaced below by arrays sized to each group.
        double[][] subAry=new double[count][subSize];
        for (int i = 0; i < subAryList.size(); i++) {
            List<Double> subList = subAryList.get(i);
            double[] subAryItem = new double[subList.size()];
            for (int j = 0; j < subList.size(); j++) {
                subAryItem[j] = subList.get(j);
            }
            subAry[i] = subAryItem;
        }
        return subAry;
    }

    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest for non-negative input: 10dp at density
        // 2.75 is 27.5, giving 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public int px2dip(float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 66px at density 2.75 is 24, giving 24.
        return (int) (pxValue / scale + 0.5f);
    }
    /**
     * 获取状态栏高度
     */
    public int getStatusHeight() {
        int statusHeight = 0;
        // Looks up the platform dimension by name and keeps 0 when it is absent; the result is
        // converted to dp to match how updateLocation subtracts it.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            statusHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return px2dip(statusHeight);
    }

}
