/*
 * Squeezes pages sideways as they move off centre, while the base class holds each one in place.
 */
package com.bellenix.react_native_banner.transformer;

import android.view.View;

public class AccordionTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // Folds toward the outer edge: position -0.25 gives width 0.75 anchored at the left.
        view.setPivotX(position < 0 ? 0f : view.getWidth());
        view.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
