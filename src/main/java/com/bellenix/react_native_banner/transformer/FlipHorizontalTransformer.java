/*
 * Page animation that turns each page over like a card around its vertical centre line, with the
 * base class holding it in place.
 */
package com.bellenix.react_native_banner.transformer;

import android.view.View;

public class FlipHorizontalTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // Turns around the vertical axis, 180° per page; only the half facing the viewer shows.
        view.setRotationY(180f * position);
        view.setAlpha(Math.abs(position) < 0.5f ? 1f : 0f);
    }
}
