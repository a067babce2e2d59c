/*
 * Builds the sticker picker as 21 pages of sticker grids, one per category from a to u. The pager
 * makes each page as a StickerFragment and passes the page index to it as the "flag" argument. At
 * view creation the fragment counts and collects that letter's drawables, then lets
 * BackgroundFragment build the grid from them. A tap sends the sticker's position and the flag to
 * the activity.
 */
package app.poster.ui.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.legacy.app.FragmentPagerAdapter;

import com.ixlarel.facebookpostmaker.main.BackgroundFragment;

import app.poster.ui.listener.StickerSelectListener;

/**
 * The sticker pages, one per category a to u. A page's flag is its index, and its stickers are the
 * drawables named letter_1, letter_2 and on.
 */
public class ImagePagerAdapter extends FragmentPagerAdapter {
    /**
     * One page per letter from a to u, so positions run 0 to 20.
     */
    private static final int CATEGORIES = 21;

    public ImagePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return CATEGORIES;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 gives "A" and position 20 gives "U", matching the lower-case letter the page
        // uses for its drawables.
        return String.valueOf((char) ('A' + position));
    }

    @Override
    public android.app.Fragment getItem(int position) {
        StickerFragment fragment = new StickerFragment();
        Bundle args = new Bundle();
        // The page index is the only state a page gets. Both stickerId and onItemClick read it
        // back from the arguments.
        args.putInt("flag", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A grid of one category's stickers. A tap tells the activity, as a StickerSelectListener.
     */
    public static class StickerFragment extends BackgroundFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            int count = 0;
            // Counts up from letter_1 until getIdentifier returns 0 for a missing name. If a_1 to
            // a_7 exist and a_8 does not, the count is 7. A gap in the numbering ends the page
            // early.
            while (stickerId(count + 1) != 0) {
                count++;
            }
            // Set before super.onCreateView builds the grid, so the grid's count and images come
            // from this letter's stickers instead of the inherited backgroundIds.
            imageIds = new int[count];
            for (int i = 0; i < count; i++) {
                imageIds[i] = stickerId(i + 1);
            }
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        private int stickerId(int number) {
            // Flag 2 gives 'c', so number 3 looks up the drawable named c_3 in this app's package.
            char letter = (char) ('a' + getArguments().getInt("flag"));
            return getResources().getIdentifier(letter + "_" + number, "drawable",
                    getActivity().getPackageName());
        }

        /**
         * The activity must implement StickerSelectListener, or the cast throws.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ((StickerSelectListener) getActivity()).onStickerSelected(position, getArguments().getInt("flag"));
        }
    }
}
