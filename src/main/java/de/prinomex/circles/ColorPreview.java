/*
 * Shows a colour as its background and keeps it in a field, so getColor gives back the last colour
 * passed to setColor, or 0 before any call.
 */
package de.prinomex.circles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ColorPreview extends View {

    private int color;

    public ColorPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        setBackgroundColor(color);
    }

    public int getColor() {
        return color;
    }
}
