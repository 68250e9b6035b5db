// Stand-in for the dvinfosys widgets library's SeekParams: the state of a CustomSeekBar change.
package com.dvinfosys.widgets.SeekBar;

public class SeekParams {
    public int progress;
    public int thumbPosition;
}
