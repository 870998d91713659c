/*
 * Base for the banner's page animations, where position is the page's offset from the centre in
 * page widths. Before a subclass applies its effect, every property a transformer may change is
 * reset, so no effect carries over from one frame or transformer to the next.
 */
package com.bellenix.react_native_banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        final float width = page.getWidth();
        // Reset the page; unless paging is enabled it is held where it is instead of sliding.
        page.setRotationX(0f);
        page.setRotationY(0f);
        page.setRotation(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setPivotX(width * 0.5f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setTranslationY(0f);
        page.setTranslationX(isPagingEnabled() ? 0f : -width * position);
        page.setAlpha(1f);
        onTransform(page, position);
    }

    /**
     * False by default; subclasses that keep the pager's normal slide return true.
     */
    protected boolean isPagingEnabled() {
        return false;
    }
}
