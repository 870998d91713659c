/*
 * Page animation that slides pages normally while shrinking and fading them near the centre; pages
 * more than one page away are left as the base class resets them.
 */
package com.bellenix.react_native_banner.transformer;

import android.view.View;

public class ZoomOutSlideTransformer extends ABaseTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    protected void onTransform(View view, float position) {
        // Sliding pages shrink to 0.85 and fade to 0.5 from position ±0.15 on.
        if (position >= -1 && position <= 1) {
            final float scale = Math.max(MIN_SCALE, 1f - Math.abs(position));
            view.setScaleX(scale);
            view.setScaleY(scale);
            // At position 0.1 the scale is max(0.85, 0.9) = 0.9, so alpha is 0.5 + (0.05 / 0.15) *
            // 0.5, about 0.67.
            view.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1f - MIN_SCALE) * (1f - MIN_ALPHA));
        }
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
