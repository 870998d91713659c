/*
 * Leaves negative positions alone and shifts the others left by width times position; for example,
 * width 1000 at position 0.3 gives -300.
 */
package com.bellenix.react_native_banner.transformer;

import android.view.View;

public class StackTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }
}
