/*
 * Registers one ContentObserver for each image collection, internal and external. On any change it
 * queries that collection for its newest image. It reports the path to the listener when the path
 * contains a screenshot keyword, the image was added within the last ten seconds, and the path has
 * not been reported before. startListen and stopListen work as a pair.
 */
package com.bellenix.react_native_screenshot_sharing.manager;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 截屏监听: observes the media store's images and reports a new screenshot's path once.
 */
public class ScreenShotListenManager {

    private static final String TAG = "ScreenShotListenManager";

    /**
     * Only the file path and the add time, in seconds, are read.
     */
    private static final String[] MEDIA_PROJECTIONS = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED,
    };

    // 截屏文件路径中常见的关键字
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
    };

    // 只处理最近几秒内加入的图片
    private static final long MAX_AGE_SECONDS = 10;

    private static final Uri[] MEDIA_URIS = {
            MediaStore.Images.Media.INTERNAL_CONTENT_URI,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
    };

    private final Context mContext;
    /**
     * Ties observer callbacks to the main thread, whichever thread calls startListen, so the query
     * and the listener also run there.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final List<ContentObserver> mObservers = new ArrayList<>();
    /**
     * Paths already reported. A later change notification that still finds the same newest image
     * is ignored, so each screenshot is reported once per manager.
     */
    private final List<String> mHasCallbackPaths = new ArrayList<>();
    private OnScreenShotListener mListener;

    private ScreenShotListenManager(Context context) {
        mContext = context;
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        mListener = listener;
    }

    /**
     * 开始监听 (已在监听时不重复注册)
     */
    public void startListen() {
        // A non-empty list means observers are already registered, so a second call adds none.
        if (!mObservers.isEmpty()) {
            return;
        }
        for (final Uri uri : MEDIA_URIS) {
            ContentObserver observer = new ContentObserver(mUiHandler) {
                @Override
                public void onChange(boolean selfChange) {
                    handleMediaContentChange(uri);
                }
            };
            // true also delivers changes to individual image URIs below the collection URI.
            mContext.getContentResolver().registerContentObserver(uri, true, observer);
            mObservers.add(observer);
        }
    }

    /**
     * 停止监听
     */
    public void stopListen() {
        for (ContentObserver observer : mObservers) {
            mContext.getContentResolver().unregisterContentObserver(observer);
        }
        // Clearing the list lets a later startListen register again.
        mObservers.clear();
    }

    private void handleMediaContentChange(Uri contentUri) {
        // 按加入时间倒序, 取最新的一张
        try (Cursor cursor = mContext.getContentResolver().query(contentUri, MEDIA_PROJECTIONS,
                null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc")) {
            // A null cursor or an empty collection leaves nothing to check.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED));
            // A path is recorded even when no listener is set, so a screenshot seen before
            // setListener is never reported later.
            if (isScreenShot(path, dateAdded) && !mHasCallbackPaths.contains(path)) {
                mHasCallbackPaths.add(path);
                if (mListener != null) {
                    mListener.onShot(path);
                }
            }
        } catch (SecurityException e) {
            // 没有读取存储的权限
            Log.e(TAG, "query " + contentUri + " failed", e);
        }
    }

    private boolean isScreenShot(String path, long dateAdded) {
        // DATE_ADDED is in seconds, so the clock is divided by 1000. An image added at 1000 s is
        // ignored at 1011 s but still accepted at 1010 s.
        if (path == null || System.currentTimeMillis() / 1000 - dateAdded > MAX_AGE_SECONDS) {
            return false;
        }
        // Locale.ROOT keeps the lowercasing independent of the device language. The keywords are
        // all lowercase or non-Latin.
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }
}
