/*
 * Stand-in for the MaterialTabs library, which no registry here serves: only what this app calls.
 */
package it.neokree.materialtabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal tabs; one is selected at a time.
 */
public class MaterialTabHost extends LinearLayout {
    private final List<MaterialTab> tabs = new ArrayList<>();

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(MaterialTab tab) {
        tab.setPosition(tabs.size());
        tabs.add(tab);
        addView(tab.getView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        if (tabs.size() == 1) {
            tab.setSelected(true);
        }
    }

    public void setSelectedNavigationItem(int position) {
        for (MaterialTab tab : tabs) {
            tab.setSelected(tab.getPosition() == position);
        }
    }
}
