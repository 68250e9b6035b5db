// Stand-in for the dvinfosys widgets library's HeadingTextView: a plain framework TextView.
package com.dvinfosys.widgets.TextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HeadingTextView extends TextView {
    public HeadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
