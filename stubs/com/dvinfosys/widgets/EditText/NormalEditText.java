// Stand-in for the dvinfosys widgets library's NormalEditText: a plain framework EditText.
package com.dvinfosys.widgets.EditText;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class NormalEditText extends EditText {
    public NormalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
