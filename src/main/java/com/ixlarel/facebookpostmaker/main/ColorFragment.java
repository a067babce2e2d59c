package com.ixlarel.facebookpostmaker.main;

import android.graphics.Color;
import android.view.View;

/**
 * The Color page: a grid of plain colours. A tap hands on the colour's hex digits without '#'.
 */
public class ColorFragment extends BackgroundFragment {
    static final String[] colors = {"ffffff", "000000", "3b5998", "e53935", "fb8c00", "fdd835",
            "43a047", "00897b", "1e88e5", "5e35b1", "d81b60", "6d4c41", "546e7a", "ffcdd2",
            "c8e6c9", "bbdefb"};

    public ColorFragment() {
        profile = "Color";
    }

    @Override
    protected int itemCount() {
        return colors.length;
    }

    @Override
    protected View itemView(int position) {
        View view = new View(getActivity());
        view.setBackgroundColor(Color.parseColor("#" + colors[position]));
        return view;
    }

    @Override
    protected String colorHex(int position) {
        return colors[position];
    }
}
