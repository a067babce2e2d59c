/*
 * Stand-in for the MaterialTabs library, which no registry here serves: only what this app calls.
 */
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One titled tab of a MaterialTabHost.
 */
public class MaterialTab implements View.OnClickListener {
    static final int NORMAL = 0xff3b5998;
    static final int SELECTED = 0xff1d3670;

    /**
     * The title view. The screens restyle it by reflection under this name.
     */
    private final TextView c;
    private MaterialTabListener listener;
    private int position;
    private boolean selected;

    /**
     * @param withIcon true for an icon tab, which this stand-in does not draw; titles only.
     */
    public MaterialTab(Context context, boolean withIcon) {
        c = new TextView(context);
        c.setGravity(Gravity.CENTER);
        c.setSingleLine();
        c.setTextColor(Color.WHITE);
        c.setBackgroundColor(NORMAL);
        c.setOnClickListener(this);
    }

    public void setText(CharSequence text) {
        c.setText(text);
    }

    public void setTabListener(MaterialTabListener listener) {
        this.listener = listener;
    }

    /**
     * The tab's position in its host.
     */
    public int getPosition() {
        return position;
    }

    View getView() {
        return c;
    }

    void setPosition(int position) {
        this.position = position;
    }

    void setSelected(boolean selected) {
        if (this.selected && !selected && listener != null) {
            listener.onTabUnselected(this);
        }
        this.selected = selected;
        c.setSelected(selected);
        c.setBackgroundColor(selected ? SELECTED : NORMAL);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (selected) {
            listener.onTabReselected(this);
        } else {
            listener.onTabSelected(this);
        }
    }
}
