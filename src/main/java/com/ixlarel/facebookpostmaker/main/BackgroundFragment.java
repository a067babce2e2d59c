/*
 * Shows a page of pictures as a three-column grid and reports a tap to the activity as an
 * ImageSelectListener. The grid's adapter goes through the hooks itemCount, itemView and colorHex,
 * and subclasses override those hooks, so ColorFragment and TextureFragment reuse the grid
 * unchanged.
 */
package com.ixlarel.facebookpostmaker.main;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixlarel.facebookpostmaker.utility.FontTextUtils;

/**
 * The Backgrounds page: a grid of the built backgrounds. A tap tells the activity, as an
 * ImageSelectListener, which one was chosen.
 */
public class BackgroundFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * The drawables shown, and the profile that PosterActivity.applyLayout reads for them.
     */
    protected int[] imageIds = ImageUtils.backgroundIds;
    protected String profile = "Background";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid is built in code, not inflated, and is the fragment's whole view.
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Asked through the hook on each call, so a subclass can count something other
                // than imageIds, as ColorFragment does with its colour list.
                return itemCount();
            }

            @Override
            public Object getItem(int position) {
                // Items carry no data of their own. The position is both item and id, and
                // onItemClick works from the position alone.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = itemView(position);
                // Each cell fills its column's width and is 100 dp tall, for example 200 px at
                // density 2. A new view is made on every call, because convertView is not reused.
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        FontTextUtils.dpToPx(getActivity(), 100)));
                return view;
            }
        });
        // This fragment is the grid's click listener, so a subclass changes what a tap does by
        // overriding onItemClick or colorHex.
        grid.setOnItemClickListener(this);
        return grid;
    }

    protected int itemCount() {
        return imageIds.length;
    }

    protected View itemView(int position) {
        ImageView view = new ImageView(getActivity());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // CENTER_CROP fills the 100 dp cell and trims whatever of the picture overflows it.
        view.setImageResource(imageIds[position]);
        return view;
    }

    /**
     * Only ColorFragment returns real digits. On the other pages this value is passed along
     * unused.
     */
    protected String colorHex(int position) {
        return "";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((ImageSelectListener) getActivity()).onImageSelected(position, profile, colorHex(position));
    }
}
