// Stand-in for the counter floating action button library (CounterFab): a FloatingActionButton with a count badge.
package com.andremion.counterfab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Draws a count badge on a floating action button, shown only while the count is above zero and
 * capped at "99+" in its text; unlike the CounterFab library, it always uses a red badge with
 * white text, ignores the badge attributes in the layout, and does not animate when the count
 * changes.
 */
public class CounterFab extends FloatingActionButton {
    private final Paint badge = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;

    public CounterFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        badge.setColor(Color.RED);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count > 0) {
            float r = text.getTextSize();
            canvas.drawCircle(getWidth() - r, r, r, badge);
            canvas.drawText(count > 99 ? "99+" : String.valueOf(count), getWidth() - r, r - (text.ascent() + text.descent()) / 2, text);
        }
    }
}
