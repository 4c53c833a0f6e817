// Stand-in for the LoopView wheel picker (com.weigan:loopview), which Maven does not serve here.
// Not the real library: only the members this app calls (setItems, getSelectedItem), built on the
// platform NumberPicker, which already is a scrolling wheel of strings.
package com.weigan.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

public class LoopView extends NumberPicker {

    public LoopView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** Shows [items] on the wheel, the first one selected; null or empty leaves the wheel empty. */
    public final void setItems(List<String> items) {
        setDisplayedValues(null);
        if (items == null || items.isEmpty()) {
            setMinValue(0);
            setMaxValue(0);
            return;
        }
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            String item = items.get(i);
            values[i] = item == null ? "" : item;
        }
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(0);
    }

    /** Index of the item at the centre of the wheel. */
    public final int getSelectedItem() {
        return getValue();
    }
}
