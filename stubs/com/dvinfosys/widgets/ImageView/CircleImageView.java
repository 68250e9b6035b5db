// Stand-in for the dvinfosys widgets library's CircleImageView: a framework ImageView over a
// round background whose fill and border colours can be set.
package com.dvinfosys.widgets.ImageView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
    private final GradientDrawable circle = new GradientDrawable();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setShape(GradientDrawable.OVAL);
        // The picture itself is never cropped round here.
        setBackground(circle);
    }

    public void setCircleBackgroundColor(int color) {
        circle.setColor(color);
    }

    public void setBorderColor(int color) {
        circle.setStroke(4, color);
    }
}
