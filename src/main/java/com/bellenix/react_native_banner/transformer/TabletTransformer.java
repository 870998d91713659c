/*
 * Page animation that slides pages normally while tilting each one around its vertical axis in
 * proportion to its offset from the centre.
 */
package com.bellenix.react_native_banner.transformer;

import android.view.View;

public class TabletTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -30f;

    @Override
    protected void onTransform(View view, float position) {
        // Pages turn around their centre as they slide: position 1 gives -30°.
        view.setRotationY(ROT_MOD * position);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
