/*
 * A TextView subclass that carries an Html.ImageGetter, which turns an image source name into a
 * drawable from this app's own drawable resources.
 */
package com.nornevo.myphotophones.KeyBoardModule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class EmojiTextView extends TextView {

    /**
     * Kept so the getter can read the package name when it looks up resource identifiers.
     */
    public Context context;

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    // Loads a drawable resource by name and scales it up by 25%
    public Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // If no drawable has that name, getIdentifier returns 0 and the getDrawable call
            // throws instead of returning null.
            Drawable d = getResources().getDrawable(getResources().getIdentifier(source, "drawable", context.getPackageName()));
            // Values are truncated, so a 30x30 drawable ends up 37x37.
            d.setBounds(0, 0, (int) (d.getIntrinsicWidth() * 1.25), (int) (d.getIntrinsicHeight() * 1.25));
            return d;
        }
    };
}
