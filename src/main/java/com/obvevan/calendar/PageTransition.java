package com.obvevan.calendar;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page animations picked by number: 0 fades, 1 zooms out, 2 slides the leaving page into depth;
 * any other number moves pages plainly.
 */
public class PageTransition implements ViewPager.PageTransformer {
    private final int effect;

    public PageTransition(int effect) {
        this.effect = effect;
    }

    @Override
    public void transformPage(View page, float position) {
        float visible = Math.max(0f, 1f - Math.abs(position));
        if (effect == 0) {
            page.setAlpha(visible);
        } else if (effect == 1) {
            float scale = 0.85f + 0.15f * visible;
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else if (effect == 2 && position > 0) {
            page.setTranslationX(-position * page.getWidth());
            page.setScaleX(0.75f + 0.25f * visible);
            page.setScaleY(0.75f + 0.25f * visible);
            page.setAlpha(visible);
        }
    }
}
