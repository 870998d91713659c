/*
 * Leaves every page as the base class resets it and, with paging on, lets pages slide normally.
 */
package com.bellenix.react_native_banner.transformer;

import android.view.View;

public class DefaultTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
