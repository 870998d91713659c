/*
 * Shrinks pages to 1 - |position|, so -0.25 gives 0.75, pivoting at mid-height on the left edge
 * for negative positions and on the right otherwise.
 */
package com.bellenix.react_native_banner.transformer;

import android.view.View;

public class ScaleInOutTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0f ? 0f : view.getWidth());
        view.setPivotY(view.getHeight() / 2f);
        float scale = position < 0f ? 1f + position : 1f - position;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
