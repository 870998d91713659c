/*
 * Callback a banner uses to report a click, with its event map and view id.
 */
package com.bellenix.react_native_banner.listener;

import com.facebook.react.bridge.WritableMap;

public interface OnBannerClickListener {
    void OnBannerClick(WritableMap event, int viewId);
}
