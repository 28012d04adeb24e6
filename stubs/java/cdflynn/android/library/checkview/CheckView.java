// Stand-in for cdflynn's CheckView (not served on Maven Central): a view that draws a check mark once checked.
package cdflynn.android.library.checkview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CheckView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    /**
     * This stub draws the mark at once, whereas the library's check() animates it.
     */
    public void check() {
        checked = true;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!checked) return;
        float w = getWidth(), h = getHeight();
        canvas.drawLine(w * 0.2f, h * 0.5f, w * 0.4f, h * 0.7f, paint);
        canvas.drawLine(w * 0.4f, h * 0.7f, w * 0.8f, h * 0.3f, paint);
    }
}
