// Stand-in for the dvinfosys widgets library's NormalTextView: a plain framework TextView.
package com.dvinfosys.widgets.TextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NormalTextView extends TextView {
    public NormalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
