/*
 * Page animation in which the leaving page shrinks as it slides off while the next waits behind it
 * at full size.
 */
package com.bellenix.react_native_banner.transformer;

import android.view.View;

public class ForegroundToBackgroundTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // The leaving page shrinks as it slides away; right-hand pages wait in place behind it.
        final float scale = position < 0 ? Math.max(0f, 1f + position) : 1f;
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }
}
