/*
 * Styles one title tab. The constructor pads it and starts it unselected, and setSelectedState
 * changes the selected flag, background and text colour together. Any state other than 1 gets the
 * unselected light-grey look. The index is stored only for callers to read back.
 */
package wudi.opensudoku;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/** One tab of the title strip; state 1 is the selected tab, 0 the others. */
public class TitleView extends TextView
{
    private int index;

    public TitleView(Context context) {
        super(context);
        setPadding(30, 15, 30, 15);
        setSelectedState(0);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setSelectedState(int state) {
        setSelected(state == 1);
        setBackgroundColor(state == 1 ? Color.rgb(30, 100, 190) : Color.rgb(230, 230, 230));
        setTextColor(state == 1 ? Color.WHITE : Color.DKGRAY);
    }
}
