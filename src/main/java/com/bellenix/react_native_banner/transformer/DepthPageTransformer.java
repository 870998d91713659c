/*
 * Page animation in which the leaving page slides off while the next one rises from beneath it,
 * growing and fading in.
 */
package com.bellenix.react_native_banner.transformer;

import android.view.View;

public class DepthPageTransformer extends ABaseTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    protected void onTransform(View view, float position) {
        // Left-hand pages slide away; right-hand pages wait in place, faded and shrunk to 0.75
        // at position 1.
        if (position > 0) {
            // At position 0.5 this gives a scale of 0.75 + 0.25 * 0.5 = 0.875, and the alpha below
            // is 0.5.
            final float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            view.setAlpha(Math.max(0f, 1f - position));
            view.setTranslationX(-view.getWidth() * position);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
