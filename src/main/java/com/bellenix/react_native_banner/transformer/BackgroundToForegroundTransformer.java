/*
 * Page animation in which the outgoing page slides off normally while the incoming one grows from
 * nothing in place.
 */
package com.bellenix.react_native_banner.transformer;

import android.view.View;

public class BackgroundToForegroundTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // Left-hand pages slide away; right-hand pages wait behind and grow to full size.
        final float scale = position < 0 ? 1f : Math.max(0f, 1f - position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }
}
