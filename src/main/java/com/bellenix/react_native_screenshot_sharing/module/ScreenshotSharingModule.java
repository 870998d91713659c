/*
 * Bridges ShareSDK to JS for screenshot sharing, content sharing and third-party login. The
 * constructor initializes ShareSDK, then on the main looper creates a screenshot listener that
 * emits a "TakeScreenshot" event and opens a share panel for the image. takeNotification and
 * removeNotification post start and stop requests to the same handler. showShare builds a
 * OnekeyShare panel either from a JS map or from a screenshot path. The fields url1 and content
 * are shared with the copy-link listener and the Weibo customize callback, so those callbacks see
 * the values from the last map share that carried them. Login maps the exported constants to
 * platform names and reports the outcome through the JS callback.
 */
package com.bellenix.react_native_screenshot_sharing.module;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.bellenix.react_native_screenshot_sharing.R;
import com.bellenix.react_native_screenshot_sharing.manager.ScreenShotListenManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ScreenshotSharingModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext mContext;
    private ScreenShotListenManager manager;
    private Handler handler;
    private String url1 = null;
    private String content = null;
    /**
     * These two values select a branch in showShare: 0 means a screenshot path, and 1 means a JS
     * map.
     */
    private int TYPE_SCREEN_SHARE = 0;
    private int TYPE_SHARE = 1;

    public ScreenshotSharingModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
        ShareSDK.initSDK(mContext);

        // The handler runs on the main looper, so creating the manager and starting or stopping it
        // all happen on the UI thread.
        handler = new Handler(mContext.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The manager is created in a task posted from the constructor. Later posts from
                // takeNotification and removeNotification are queued behind it on the same looper,
                // so they run after the manager exists.
                manager = ScreenShotListenManager.newInstance(mContext);
                manager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
                    @Override
                    public void onShot(String imagePath) {
                        // JS receives the image path as an event before the share panel opens for
                        // that same path.
                        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("TakeScreenshot", imagePath);
                        showShare(null, imagePath, TYPE_SCREEN_SHARE);
                    }
                });
            }
        });
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // JS passes these values back to thirdPartyLoginWithPlate, which compares them verbatim.
        constants.put("Wechat", "ShareSDK.Wechat");
        constants.put("QQ", "ShareSDK.QQ");
        constants.put("SinaWeibo", "ShareSDK.SinaWeibo");
        return constants;
    }

    @Override
    public String getName() {
        return "ScreenshotSharingModule";
    }

    /**
     * 重启监听截屏
     */
    @ReactMethod
    public void takeNotification() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                manager.startListen();
            }
        });
    }

    /**
     * 结束监听截屏
     */
    @ReactMethod
    public void removeNotification() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                manager.stopListen();
            }
        });
    }


    /**
     * 分享
     */
    @ReactMethod
    public void shareInfomationWith(ReadableMap map){
        showShare(map,null,TYPE_SHARE);
    }


    /**
     * 集成ShareSDK
     */
    public void showShare(ReadableMap map,String url,int type) {
        OnekeyShare oks = new OnekeyShare();//使用onekeyshare实例初始化 SDK
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // Only map shares get the customize callback, the fixed coordinates, the copy-link entry
        // and silent mode; the screenshot branch sets only text and an image path.
        if(type == TYPE_SHARE){
            // 设置分享内容编辑页的内容自定义回调
            oks.setShareContentCustomizeCallback(shareContentCustomizeCallback);
            if(null != map){
                if (map.hasKey("title")) {
                    String titles = map.getString("title").trim();
                    if (!TextUtils.isEmpty(titles)) {
                        oks.setTitle(titles);// 标题
                    }
                }
                if (map.hasKey("url")) {
                    // The URL is stored in a field rather than a local so that the copy-link click
                    // and the Weibo callback can read it later.
                    url1 = map.getString("url").trim();
                    if (!TextUtils.isEmpty(url1)) {
                        oks.setUrl(url1);// 标题链接-微信朋友圈
                        oks.setSiteUrl(url1);// 链接-QQ空间
                        // This title URL is overwritten below when the map also has a non-empty
                        // "titleUrl".
                        oks.setTitleUrl(url1);// 标题链接-QQ
                    }
                }
                if (map.hasKey("content")) {
                    content = map.getString("content").trim();
                    if (!TextUtils.isEmpty(content)) {
                        oks.setText(content);//内容
                    }
                }
                if (map.hasKey("imgUrl")) {
                    String imgUrl = map.getString("imgUrl").trim();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        oks.setImageUrl(imgUrl);//网络图片url
                    }
                }
                if (map.hasKey("titleUrl")) {
                    String titleUrl = map.getString("titleUrl").trim();
                    if (!TextUtils.isEmpty(titleUrl)) {
                        oks.setTitleUrl(titleUrl);// 标题链接-QQ
                    }
                }

                // Keys are applied in order, so a non-empty "text" replaces "content", "imageUrl"
                // replaces "imgUrl" and "siteUrl" replaces the site URL taken from "url".
                if (map.hasKey("text")) {
                    content = map.getString("text").trim();
                    if (!TextUtils.isEmpty(content)) {
                        oks.setText(content);//内容
                    }
                }
                if (map.hasKey("imageUrl")) {
                    String imageUrl = map.getString("imageUrl").trim();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        oks.setImageUrl(imageUrl);//网络图片url
                    }
                }
                if (map.hasKey("image")) {
                    String image = map.getString("image").trim();
                    if (!TextUtils.isEmpty(image)) {
                        oks.setImagePath(image);// 本地图片路径
                    }
                }

                if (map.hasKey("comment")) {
                    String comment = map.getString("comment").trim();
                    if (!TextUtils.isEmpty(comment)) {
                        oks.setComment(comment);//评论文本-Facebook
                    }
                }
                if (map.hasKey("address")) {
                    String address = map.getString("address").trim();
                    if (!TextUtils.isEmpty(address)) {
                        oks.setAddress(address);//分享地址
                    }
                }
                if (map.hasKey("site")) {
                    String site = map.getString("site").trim();
                    if (!TextUtils.isEmpty(site)) {
                        oks.setSite(site);//站点名称-QQ空间
                    }
                }
                if (map.hasKey("siteUrl")) {
                    // Unlike the other keys, this value is not trimmed before the emptiness check.
                    String siteUrl = map.getString("siteUrl");
                    if (!TextUtils.isEmpty(siteUrl)) {
                        oks.setSiteUrl(siteUrl);//站点地址-QQ空间
                    }
                }
            }
            // Every map share carries these fixed coordinates, whatever the map contains.
            oks.setLatitude(23.122619f);
            oks.setLongitude(113.372338f);

            Bitmap enableLogo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.fuzhilianjie);
            String label = "复制链接";
            // Adds a "复制链接" (copy link) entry to the panel, which is handled by the listener field
            // below.
            oks.setCustomerLogo(enableLogo,label ,listener);
            oks.setSilent(true);
        }else{
            // Screenshot shares use the fixed text "分享截图" and the image path supplied by the
            // listener.
            oks.setText("分享截图");//内容
            oks.setImagePath(url);// 截图路径
        }
        //启动分享
        oks.show(mContext);
    }


    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the URL from the last map share that had a non-empty "url" key.
            cmb.setText(url1);
            Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
        }
    };

    // 快捷分享项目修改图文
    ShareContentCustomizeCallback shareContentCustomizeCallback = new ShareContentCustomizeCallback() {
        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            // For Sina Weibo, the link is moved into the text and the URL param is cleared;
            // content "Hi" with url1 "x" yields "Hi x", and a field that was never set appears as
            // the word "null".
            if (SinaWeibo.NAME.equals(platform.getName())) {
                paramsToShare.setText(content + " " + url1);
                paramsToShare.setUrl(null);
            }
        }
    };


    /**
     * 三方登录
     * tp 标识ShareSDK平台类型
     */
    @ReactMethod
    public void thirdPartyLoginWithPlate(String tp, Callback callback) {
        // Any other string matches no branch, so the callback is never invoked, and a null tp
        // throws on equals.
        if (tp.equals("ShareSDK.Wechat")) {
            login(Wechat.NAME, callback);
        } else if (tp.equals("ShareSDK.QQ")) {
            login(QQ.NAME, callback);
        } else if (tp.equals("ShareSDK.SinaWeibo")) {
            login(SinaWeibo.NAME, callback);
        }
    }


    public void login(String name, final Callback callback) {
        Platform platform = ShareSDK.getPlatform(mContext, name);

        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                Log.e("TAG", "onError");
                // 操作失败的处理代码
                t.printStackTrace();
                // Only user-info failures reach JS, as -1 with no data, and the stored account is
                // then removed so the next attempt starts without it.
                if (action == Platform.ACTION_USER_INFOR) {
                    callback.invoke(-1,null);
                    platform.removeAccount(true);
                }

            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                if (action == Platform.ACTION_USER_INFOR) {
                    // This loop only logs the returned profile fields, and the callback does not
                    // use them.
                    for (Iterator<Map.Entry<String, Object>> ite = hashMap.entrySet().iterator(); ite.hasNext(); ) {
                        Map.Entry<String, Object> entry = ite.next();
                        Object key = entry.getKey();
                        Object value = entry.getValue();
                        Log.e("TAG", key + "： " + value);
                    }
                    // The platform's stored account data is exported as one string and becomes the
                    // second callback argument, after the user id.
                    String userInfo = platform.getDb().exportData();

                    PlatformDb platDB = platform.getDb();
                    String gender = platDB.getUserGender();
                    String icon = platDB.getUserIcon();
                    String id = platDB.getUserId();
                    String name = platDB.getUserName();
                    Log.e("TAG", "gender：" + gender + "  icon：" + icon + "  id：" + id + "  name：" + name);

                    callback.invoke(id, userInfo);
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Log.e("TAG", "onCancel");
                // A cancelled user-info request reports 0 to JS, so the codes are -1 for error, 0
                // for cancel and the user id for success.
                if (action == Platform.ACTION_USER_INFOR) {
                    callback.invoke(0, null);
                    platform.removeAccount(true);
                }
            }
        });
        platform.SSOSetting(false);
        // Requesting the user info is what produces the ACTION_USER_INFOR results handled above;
        // it authorizes first where needed, so no second login starts.
        platform.showUser(null); //获取用户资料
    }
}
