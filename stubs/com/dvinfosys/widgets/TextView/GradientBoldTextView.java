// Stand-in for the dvinfosys widgets library's GradientBoldTextView: a plain framework TextView.
package com.dvinfosys.widgets.TextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradientBoldTextView extends TextView {
    public GradientBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
