package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager transition: the page leaving fades and shrinks a little.
 */
public class TabPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - offset * 0.5f);
        page.setScaleX(1f - offset * 0.1f);
        page.setScaleY(1f - offset * 0.1f);
    }
}
