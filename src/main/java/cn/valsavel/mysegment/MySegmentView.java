/*
 * Builds a horizontal row of TextView buttons, each with width 0 and weight 1, so they share the
 * width equally. addButtonWithTitles rebuilds every button and then reapplies the stored
 * selectedIndex. setSelectedIndex only recolours the children that already exist. A tap runs
 * setSelectedIndex before the listener is called, so the listener already sees the new selection.
 */
package cn.valsavel.mysegment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valsavel.app.R;

import java.util.List;

/**
 * A row of equal buttons of which one is selected. A tap selects its button and reports it;
 * setSelectedIndex selects without reporting.
 */
public class MySegmentView extends LinearLayout {
    private int selectedIndex;
    private MySegmentListener listener;

    public MySegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the buttons with one a title.
     */
    public void addButtonWithTitles(List<String> titles) {
        removeAllViews();
        // Gives 10 dp of vertical padding in pixels; a density of 2.0 gives 20 px.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            // A final copy of i, so each click handler keeps its own position.
            final int index = i;
            TextView button = new TextView(getContext());
            button.setText(titles.get(i));
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, padding, 0, padding);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(index);
                    if (listener != null) {
                        listener.onSegmentChanged(index);
                    }
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Reapplies the kept index to the new buttons. If the index is past the end of the new
        // list, no button is highlighted and the index is kept as it is.
        setSelectedIndex(selectedIndex);
    }

    /**
     * The index is not range-checked. An index that matches no child leaves every button white
     * with primary-coloured text.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        int primary = getResources().getColor(R.color.colorPrimary);
        for (int i = 0; i < getChildCount(); i++) {
            // The cast relies on every child having been added by addButtonWithTitles.
            TextView button = (TextView) getChildAt(i);
            button.setSelected(i == index);
            button.setBackgroundColor(i == index ? primary : Color.WHITE);
            button.setTextColor(i == index ? Color.WHITE : primary);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnSegmentChangedListener(MySegmentListener listener) {
        this.listener = listener;
    }
}
