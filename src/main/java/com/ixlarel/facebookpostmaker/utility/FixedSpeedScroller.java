package com.ixlarel.facebookpostmaker.utility;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * A Scroller that runs every page change of a ViewPager in the same time, however far it goes.
 */
public class FixedSpeedScroller extends Scroller {
    private static final int DURATION = 400;

    public FixedSpeedScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
