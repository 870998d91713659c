/*
 * Page animation in which each page, held in place, swells and fades out as it leaves the centre.
 */
package com.bellenix.react_native_banner.transformer;

import android.view.View;

public class ZoomOutTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // Pages stay in place, grow toward the viewer and fade: position ±0.5 gives scale 1.5 and
        // alpha 0.5.
        final float offset = Math.abs(position);
        view.setScaleX(1f + offset);
        view.setScaleY(1f + offset);
        // Pages a full page or more away are fully transparent.
        view.setAlpha(offset < 1f ? 1f - offset : 0f);
    }
}
