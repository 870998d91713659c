/* Stand-in for ShareSDK (a sharing and sign-in service, not served): only what this project calls. See README. */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * The share sheet: a plain list dialog of the three platforms, then each custom logo item.
 */
public class OnekeyShare {
    private static final String[] PLATFORMS = {Wechat.NAME, QQ.NAME, SinaWeibo.NAME};

    private final HashMap<String, Object> mParams = new HashMap<>();
    private final List<String> mLabels = new ArrayList<>();
    private final List<Bitmap> mLogos = new ArrayList<>();
    private final List<View.OnClickListener> mLogoListeners = new ArrayList<>();
    private ShareContentCustomizeCallback mCallback;
    private boolean mDisableSSO;
    private boolean mSilent;

    public void disableSSOWhenAuthorize() { mDisableSSO = true; }
    /**
     * Stored but never read here; in the library, silent mode shares straight away without the
     * edit page.
     */
    public void setSilent(boolean silent) { mSilent = silent; }
    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) { mCallback = callback; }
    public void setTitle(String title) { mParams.put("title", title); }
    public void setTitleUrl(String titleUrl) { mParams.put("titleUrl", titleUrl); }
    public void setText(String text) { mParams.put("text", text); }
    public void setUrl(String url) { mParams.put("url", url); }
    public void setImageUrl(String imageUrl) { mParams.put("imageUrl", imageUrl); }
    public void setImagePath(String imagePath) { mParams.put("imagePath", imagePath); }
    public void setComment(String comment) { mParams.put("comment", comment); }
    public void setAddress(String address) { mParams.put("address", address); }
    public void setSite(String site) { mParams.put("site", site); }
    public void setSiteUrl(String siteUrl) { mParams.put("siteUrl", siteUrl); }
    public void setLatitude(float latitude) { mParams.put("latitude", latitude); }
    public void setLongitude(float longitude) { mParams.put("longitude", longitude); }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        // Only the labels reach the list dialog; the bitmaps are kept but never drawn, whereas the
        // library's sheet shows each logo beside its label.
        mLogos.add(logo);
        mLabels.add(label);
        mLogoListeners.add(listener);
    }

    public void show(final Context context) {
        List<String> items = new ArrayList<>(List.of(PLATFORMS));
        items.addAll(mLabels);
        new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which >= PLATFORMS.length) {
                            mLogoListeners.get(which - PLATFORMS.length).onClick(((AlertDialog) dialog).getListView());
                            return;
                        }
                        Platform platform = ShareSDK.getPlatform(context, PLATFORMS[which]);
                        Platform.ShareParams params = new Platform.ShareParams(new HashMap<>(mParams));
                        if (mCallback != null) {
                            mCallback.onShare(platform, params);
                        }
                        platform.SSOSetting(mDisableSSO);
                        platform.share(params);
                    }
                })
                .show();
    }
}
