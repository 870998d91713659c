/*
 * Scales pages around their center by position + 1 when negative and by |1 - position| otherwise,
 * so 0.25 gives 0.75; alpha is zero beyond ±1 and otherwise 2 minus the scale.
 */
package com.bellenix.react_native_banner.transformer;

import android.view.View;

public class ZoomInTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * .5f);
        view.setPivotY(view.getHeight() * .5f);
        view.setAlpha((position < -1f || position > 1f) ? 0f : 1f - (scale - 1f));
    }

}
