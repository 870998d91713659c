/*
 * Turns pages about the Y axis by -90 degrees per position unit (0.5 gives -45), pivoting on the
 * top-left corner for positive positions and the top-right otherwise.
 */
package com.bellenix.react_native_banner.transformer;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position > 0 ? 0 : view.getWidth());
        view.setPivotY(0);
        view.setRotationY(-90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
