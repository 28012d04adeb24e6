/*
 * Draws a saturation and brightness square for one hue by multiplying a vertical white-to-black
 * gradient with a horizontal gradient that runs from white to the pure colour held in hsv. setHue
 * stores a new hue and invalidates the view, so the next onDraw rebuilds the horizontal part.
 */
package com.nornevo.myphotophones.KeyBoardModule.kbd.color;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ColorPickerSquare extends View {
    public final float[] hsv = {1.0F, 1.0F, 1.0F};
    public Paint paint;
    public Shader shader;

    public ColorPickerSquare(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.paint == null) {
            this.paint = new Paint();
            // Created once, on the first draw, from the height measured at that moment; -1 is
            // opaque white and -16777216 is opaque black.
            this.shader = new LinearGradient(0.0F, 0.0F, 0.0F, getMeasuredHeight(), -1, -16777216, Shader.TileMode.CLAMP);
        }
        // Rebuilt on every draw because the hue may have changed; MULTIPLY with the vertical
        // gradient darkens the colour toward the bottom.
        this.paint.setShader(new ComposeShader(this.shader, new LinearGradient(0.0F, 0.0F, getMeasuredWidth(), 0.0F, -1, Color.HSVToColor(this.hsv), Shader.TileMode.CLAMP), PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(0.0F, 0.0F, getMeasuredWidth(), getMeasuredHeight(), this.paint);
    }

    public void setHue(float hue) {
        this.hsv[0] = hue;
        invalidate();
    }
}
