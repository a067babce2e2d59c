/*
 * Lets the user pick a post background from four swipeable tabs (backgrounds, textures, image,
 * color) and returns the choice to the calling screen. A tab's fragment reports a pick through
 * onImageSelected, which stores the index, source and hex in fields, decodes or builds a bitmap,
 * and fills the preview views with centered crops in five aspect ratios. Tapping a preview calls
 * finishWithRatio, which returns that ratio together with the stored fields. Picked images arrive
 * through onActivityResult instead: they are decoded into the static selectedBitmap and sent to
 * CropActivityTwo under request code 4, whose OK result closes this screen too.
 */
package com.ixlarel.facebookpostmaker.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixlarel.facebookpostmaker.R;
import com.ixlarel.facebookpostmaker.utility.DepthPageTransformer;
import com.ixlarel.facebookpostmaker.utility.FixedSpeedScroller;
import com.ixlarel.facebookpostmaker.utility.FontTextUtils;

import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabListener;

import java.io.File;
import java.lang.reflect.Field;

public class SelectImageTwoActivity extends Activity implements MaterialTabListener, View.OnClickListener, ImageSelectListener {

    /**
     * Assigned just before CropActivityTwo starts; the crop Intent carries only the extra "value"
     * set to "image", so the decoded pixels travel through this static field and outlive this
     * activity instance.
     */
    public static Bitmap selectedBitmap;

    private Typeface titleTypeface, typeface;
    MaterialTabHost tabHost;
    ViewPager pager;
    TabPagerAdapter pagerAdapter;
    private Animation showAnimation, hideAnimation;
    RelativeLayout imageContainer;
    ImageView postImage, insImage, fbkImage, ratio1Image, ratio2Image, ratio3Image, ratio4Image, ratio5Image;
    /**
     * Display size in pixels, filled in onCreate and used in onActivityResult as the decode bounds
     * and the upscale target for picked images; zero until onCreate runs.
     */
    float screenWidth, screenHeight;
    /**
     * Points at temp.jpg in the external storage root; the 9062 branch rebuilds it and reads the
     * capture from there rather than from the result Intent.
     */
    File tempFile;
    /**
     * Set only by onImageSelected; until then both are null and finishWithRatio puts null under
     * "position" and "profile".
     */
    String position, sourceType;
    BackgroundFragment backgroundsFragment = null;
    TextureFragment textureFragment = null;
    ImageFragment imageFragment = null;
    ColorFragment colorFragment = null;
    /**
     * Holds the hex from the most recent onImageSelected call, whatever its source, and is
     * returned under "color" without a leading '#'.
     */
    String colorHex = "";

    /**
     * Shows a single-button dialog with the picUpImg message; OK only cancels it, so the activity
     * stays open and the user can pick again.
     */
    private void showPickImageError() {

        AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog)
                .setMessage(FontTextUtils.getStyledText(this, Typeface.DEFAULT, R.string.picUpImg))
                .setPositiveButton(FontTextUtils.getStyledText(this, Typeface.DEFAULT, R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                    }
                }).create();
        // The window animation is set before show() so that the dialog's entry already uses
        // DialogAnimation_.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only OK results are handled; a cancelled pick or crop leaves this screen open and
        // unchanged.
        if (resultCode == RESULT_OK) {

            // Request 9072 carries the picked image as a Uri in the result data; a null data
            // Intent throws inside the try and ends in the error dialog.
            if (requestCode == 9072) {

                try {

                    Uri uri = data.getData();
                    if (uri != null) {

                        selectedBitmap = ImageUtils.getBitmapFromUri(this, uri, screenWidth, screenHeight);

                        // Upscales only when both sides are smaller than the screen: a 400x300
                        // bitmap on a 1080x1920 display is passed to resizeBitmap, but a 2000x300
                        // one is left as it is because its width already exceeds the screen.
                        if (screenWidth > selectedBitmap.getWidth()
                                && screenHeight > selectedBitmap.getHeight()) {

                            selectedBitmap = ImageUtils.resizeBitmap(selectedBitmap, (int) screenWidth, (int) screenHeight);
                        }

                        // Request code 4 routes the crop screen's OK result to the branch at the
                        // end of this method.
                        Intent cropIntent = new Intent(SelectImageTwoActivity.this, CropActivityTwo.class);
                        cropIntent.putExtra("value", "image");
                        startActivityForResult(cropIntent, 4);
                    } else {

                        showPickImageError();
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    showPickImageError();
                }
            }

            // Request 9062 reads the image from temp.jpg and never touches data, and unlike 9072
            // it has no upscale step.
            if (requestCode == 9062) {

                try {

                    tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                    // The null test cannot fail right after construction; exists() is what decides
                    // between decoding and the error dialog.
                    if (tempFile != null && tempFile.exists()) {

                        Uri uri = Uri.fromFile(tempFile);
                        if (uri != null) {

                            selectedBitmap = ImageUtils.getBitmapFromUri(this, uri, screenWidth, screenHeight);

                            Intent cropIntent = new Intent(SelectImageTwoActivity.this, CropActivityTwo.class);
                            cropIntent.putExtra("value", "image");
                            startActivityForResult(cropIntent, 4);
                        } else {

                            showPickImageError();
                        }
                    } else {

                        showPickImageError();
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    showPickImageError();
                }
            }

            // After a successful crop this screen closes with only "profile" set to "no"; none of
            // the ratio, position or color keys that finishWithRatio sends are included.
            if (requestCode == 4) {

                Bundle bundle = new Bundle();
                bundle.putString("profile", "no");
                Intent returnIntent = new Intent();
                returnIntent.putExtras(bundle);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Each preview returns the ratio of the crop onImageSelected drew into it. img_FbkPost and
        // image5 both give 3:4, image_Ins and image1 give 1:1, image_Fbk and image2 give 16:9,
        // image3 gives 9:16 and image4 gives 4:3.
        switch (view.getId()) {

            case R.id.btn_bck:
                onBackPressed();
                break;

            case R.id.img_FbkPost:
                finishWithRatio("3:4");
                break;
            case R.id.image_Ins:
                finishWithRatio("1:1");
                break;
            case R.id.image_Fbk:
                finishWithRatio("16:9");
                break;
            case R.id.image1:
                finishWithRatio("1:1");
                break;
            case R.id.image2:
                finishWithRatio("16:9");
                break;
            case R.id.image3:
                finishWithRatio("9:16");
                break;
            case R.id.image4:
                finishWithRatio("4:3");
                break;
            case R.id.image5:
                finishWithRatio("3:4");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        typeface = ImageUtils.getTabTypeface(this);
        titleTypeface = ImageUtils.getAppNameTypeface(this);

        tabHost = (MaterialTabHost) this.findViewById(R.id.tabHost);
        pager = (ViewPager) this.findViewById(R.id.pager);

        MaterialTab tabOne = new MaterialTab(this, false);
        MaterialTab tabTwo = new MaterialTab(this, false);
        MaterialTab tabThree = new MaterialTab(this, false);
        MaterialTab tabFour = new MaterialTab(this, false);

        tabOne.setText(FontTextUtils.getStyledText(this, typeface, R.string.txt_backgrounds));
        tabTwo.setText(FontTextUtils.getStyledText(this, typeface, R.string.txt_texture));
        tabThree.setText(FontTextUtils.getStyledText(this, typeface, R.string.txt_image));
        tabFour.setText(FontTextUtils.getStyledText(this, typeface, R.string.txt_color));

        tabOne.setTabListener(this);
        tabTwo.setTabListener(this);
        tabThree.setTabListener(this);
        tabFour.setTabListener(this);

        tabHost.addTab(tabOne);
        tabHost.addTab(tabTwo);
        tabHost.addTab(tabThree);
        tabHost.addTab(tabFour);
        // Reads each tab's title TextView through the MaterialTab field named c, then replaces the
        // styled text with the plain string, bolds it and sets it to 20sp; any reflection failure
        // is swallowed and the tabs keep the text set above.
        try {
            Field titleField = MaterialTab.class.getDeclaredField("c");
            titleField.setAccessible(true);
            TextView textView = (TextView) titleField.get(tabOne);
            textView.setText(getResources().getString(R.string.txt_backgrounds));
            textView = (TextView) titleField.get(tabTwo);
            textView.setText(getResources().getString(R.string.txt_texture));
            textView = (TextView) titleField.get(tabThree);
            textView.setText(getResources().getString(R.string.txt_image));
            textView = (TextView) titleField.get(tabFour);
            textView.setText(getResources().getString(R.string.txt_color));

            textView = (TextView) titleField.get(tabOne);
            textView.setTypeface(typeface, Typeface.BOLD);
            textView = (TextView) titleField.get(tabTwo);
            textView.setTypeface(typeface, Typeface.BOLD);
            textView = (TextView) titleField.get(tabThree);
            textView.setTypeface(typeface, Typeface.BOLD);
            textView = (TextView) titleField.get(tabFour);
            textView.setTypeface(typeface, Typeface.BOLD);

            textView = (TextView) titleField.get(tabOne);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView = (TextView) titleField.get(tabTwo);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView = (TextView) titleField.get(tabThree);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView = (TextView) titleField.get(tabFour);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } catch (Exception e) {

        }

        // Must follow the tab setup because the page listener calls tabHost; imageContainer and
        // hideAnimation are assigned further down, which works only because the listener first
        // fires after onCreate returns.
        setupViewPager();

        showAnimation = ImageUtils.getShowAnimation(this);
        hideAnimation = ImageUtils.getHideAnimation(this);

        imageContainer = (RelativeLayout) findViewById(R.id.image_container);
        postImage = (ImageView) findViewById(R.id.img_FbkPost);
        insImage = (ImageView) findViewById(R.id.image_Ins);
        fbkImage = (ImageView) findViewById(R.id.image_Fbk);
        ratio1Image = (ImageView) findViewById(R.id.image1);
        ratio2Image = (ImageView) findViewById(R.id.image2);
        ratio3Image = (ImageView) findViewById(R.id.image3);
        ratio4Image = (ImageView) findViewById(R.id.image4);
        ratio5Image = (ImageView) findViewById(R.id.image5);

        postImage.setOnClickListener(this);
        insImage.setOnClickListener(this);
        fbkImage.setOnClickListener(this);
        ratio1Image.setOnClickListener(this);
        ratio2Image.setOnClickListener(this);
        ratio3Image.setOnClickListener(this);
        ratio4Image.setOnClickListener(this);
        ratio5Image.setOnClickListener(this);

        // Pixel size of the default display; these values become the decode bounds for picked
        // images.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

        ((TextView) findViewById(R.id.txt_appname)).setTypeface(titleTypeface);
    }

    /**
     * Swaps ViewPager's private mScroller for a FixedSpeedScroller by reflection, so page changes
     * started by setCurrentItem use its timing; on failure the error is logged and the default
     * scroller stays.
     */
    private void setSlowScroller() {

        Field scrollerField;
        try {

            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(pager.getContext());
            scrollerField.set(pager, scroller);
        } catch (Exception e) {

            Log.e("texting", "error of change scroller ", e);
        }
    }

    /**
     * Links the pager and the tabs: a page change highlights the matching tab and hides the
     * preview container, so crops from an earlier pick disappear when the user moves to another
     * tab. The DepthPageTransformer is installed with reverse drawing order.
     */
    private void setupViewPager() {

        pagerAdapter = new TabPagerAdapter(getFragmentManager());
        pagerAdapter.notifyDataSetChanged();
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                tabHost.setSelectedNavigationItem(position);
                if (imageContainer.getVisibility() == View.VISIBLE) {

                    imageContainer.startAnimation(hideAnimation);
                    imageContainer.setVisibility(View.GONE);
                }
            }
        });
        pager.setPageTransformer(true, new DepthPageTransformer());
        setSlowScroller();
    }

    /**
     * when tab is pressed, viewpager switch to tab pressed
     *
     * @param tab tab that user pressed
     */
    @Override
    public void onTabSelected(MaterialTab tab) {

        // Tab position i selects page i, which matches the order of the adapter's getItem, and
        // smooth scrolling goes through the scroller from setSlowScroller.
        if (pager != null) {

            pager.setCurrentItem(tab.getPosition(), true);
        }
    }

    /**
     * Builds the OK result from the chosen ratio and the fields stored by the last onImageSelected
     * call, then closes the screen.
     */
    private void finishWithRatio(String ratio) {

        Bundle bundle = new Bundle();
        bundle.putString("ratio", ratio);
        bundle.putString("position", position);
        bundle.putString("profile", sourceType);
        bundle.putString("color", colorHex);
        Intent returnIntent = new Intent();
        returnIntent.putExtras(bundle);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Callback from the tab fragments. It stores the selection, shows the preview container, turns
     * the source into a bitmap, and fills every preview with a centered crop of that bitmap in its
     * own ratio.
     */
    @Override
    public void onImageSelected(int index, String source, String hex) {

        // index points into the resource array for source. It is returned as a string under
        // "position".
        position = "" + index;
        sourceType = source;
        colorHex = hex;

        // The show animation plays only on the first pick after the container was hidden; further
        // picks just replace the previews.
        if (imageContainer.getVisibility() != View.VISIBLE) {

            imageContainer.startAnimation(showAnimation);
            imageContainer.setVisibility(View.VISIBLE);
        }

        Bitmap actualBitmap = null;
        BitmapFactory.Options bmOptions = null;

        // source must be "Background", "Texture" or "Color"; any other value leaves actualBitmap
        // null, and the width read below then has no bitmap.
        if (source.equals("Background")) {

            // inJustDecodeBounds is switched back to false before the decode, so only inSampleSize
            // takes effect and backgrounds load heavily downsampled; the decoder may round 10 down
            // to a power of two.
            bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            bmOptions.inSampleSize = 10;
            bmOptions.inJustDecodeBounds = false;
            // index must be within backgroundIds.
            actualBitmap = BitmapFactory.decodeResource(getResources(), ImageUtils.backgroundIds[index], bmOptions);
        } else if (source.equals("Texture")) {

            // Textures are decoded at full resource size with default options.
            actualBitmap = BitmapFactory.decodeResource(getResources(), ImageUtils.textureIds[index]);
        } else if (source.equals("Color")) {

            // A solid 300x300 square; parseColor needs hex to be a valid color once '#' is
            // prefixed and throws IllegalArgumentException otherwise. Because the square fits 1:1
            // exactly, that preview takes the else branch.
            actualBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            actualBitmap.eraseColor(Color.parseColor("#" + hex));
        }

        float actualWidth = actualBitmap.getWidth();
        float actualHeight = actualBitmap.getHeight();
        float blankSpace;
        float targetHeightFor11 = 0, targetWidthFor11 = 0;
        float targetHeightFor169 = 0, targetWidthFor169 = 0;
        float targetHeightFor916 = 0, targetWidthFor916 = 0;
        float targetHeightFor43 = 0, targetWidthFor43 = 0;
        float targetHeightFor34 = 0, targetWidthFor34 = 0;

        // One pass per ratio; the order does not matter. For each ratio only one of the two crops
        // can apply. A height crop means the image is taller than the ratio, which makes the width
        // target larger than the width. If the image already has the ratio exactly, neither branch
        // runs and the previews get the whole image.
        for (int i = 0; i < 5; i++) {

            if (i == 0) {

                targetHeightFor11 = heightForRatio(1, 1, actualWidth, actualHeight);
                targetWidthFor11 = widthForRatio(1, 1, actualWidth, actualHeight);
                Bitmap resized = actualBitmap;

                // For 1:1, heightForRatio equals the width and widthForRatio equals the height.
                // For 600x900 the target height is 600, which is less than 900, so rows 150 to 749
                // are kept; the width target of 900 is not less than 600, so that branch is
                // skipped.
                if (actualWidth != actualHeight) {

                    if (targetHeightFor11 < actualHeight) {

                        blankSpace = actualHeight - targetHeightFor11;
                        // The int casts truncate, so offset plus size is at most (H + t) / 2,
                        // which is less than H whenever t < H; the crop rectangle therefore always
                        // stays inside the bitmap.
                        resized = Bitmap.createBitmap(actualBitmap, 0, (int) ((blankSpace) / 2),
                                (int) actualWidth, (int) targetHeightFor11);
                    }

                    if (targetWidthFor11 < actualWidth) {

                        blankSpace = actualWidth - targetWidthFor11;
                        resized = Bitmap.createBitmap(actualBitmap, (int) ((blankSpace) / 2), 0,
                                (int) targetWidthFor11, (int) actualHeight);
                    }
                } else {

                    // A square source is kept in full, since the offset (actualHeight -
                    // actualWidth) / 2 is 0.
                    resized = Bitmap.createBitmap(actualBitmap, 0, (int) ((actualHeight - actualWidth) / 2),
                            (int) actualWidth, (int) actualWidth);
                }

                insImage.setImageBitmap(resized);
                ratio1Image.setImageBitmap(resized);
            } else if (i == 1) {

                // 16:9 on a 1080x1920 image gives a height target of 607.5, so the crop starts at
                // row 656 and is 607 rows high. A 1920x1080 image matches exactly and neither
                // branch runs.
                targetHeightFor169 = heightForRatio(16, 9, actualWidth, actualHeight);
                targetWidthFor169 = widthForRatio(16, 9, actualWidth, actualHeight);
                Bitmap resized = actualBitmap;

                if (targetWidthFor169 < actualWidth) {

                    blankSpace = actualWidth - targetWidthFor169;
                    resized = Bitmap.createBitmap(actualBitmap, (int) ((blankSpace) / 2), 0,
                            (int) targetWidthFor169, (int) actualHeight);
                }

                if (targetHeightFor169 < actualHeight) {

                    blankSpace = actualHeight - targetHeightFor169;
                    resized = Bitmap.createBitmap(actualBitmap, 0, (int) ((blankSpace) / 2),
                            (int) actualWidth, (int) targetHeightFor169);
                }

                fbkImage.setImageBitmap(resized);
                ratio2Image.setImageBitmap(resized);
            } else if (i == 2) {

                // 9:16 feeds only ratio3Image, since no named preview shows this ratio.
                targetHeightFor916 = heightForRatio(9, 16, actualWidth, actualHeight);
                targetWidthFor916 = widthForRatio(9, 16, actualWidth, actualHeight);
                Bitmap resized = actualBitmap;

                if (targetHeightFor916 < actualHeight) {

                    blankSpace = actualHeight - targetHeightFor916;
                    resized = Bitmap.createBitmap(actualBitmap, 0, (int) ((blankSpace) / 2),
                            (int) actualWidth, (int) targetHeightFor916);
                }

                if (targetWidthFor916 < actualWidth) {

                    blankSpace = actualWidth - targetWidthFor916;
                    resized = Bitmap.createBitmap(actualBitmap, (int) ((blankSpace) / 2), 0,
                            (int) targetWidthFor916, (int) actualHeight);
                }
                ratio3Image.setImageBitmap(resized);
            } else if (i == 3) {

                // 4:3 on an 800x800 image gives a height target of 600, so rows 100 to 699 are
                // kept at full width.
                targetHeightFor43 = heightForRatio(4, 3, actualWidth, actualHeight);
                targetWidthFor43 = widthForRatio(4, 3, actualWidth, actualHeight);
                Bitmap resized = actualBitmap;

                if (targetWidthFor43 < actualWidth) {

                    blankSpace = actualWidth - targetWidthFor43;
                    resized = Bitmap.createBitmap(actualBitmap, (int) ((blankSpace) / 2), 0,
                            (int) targetWidthFor43, (int) actualHeight);
                }

                if (targetHeightFor43 < actualHeight) {

                    blankSpace = actualHeight - targetHeightFor43;
                    resized = Bitmap.createBitmap(actualBitmap, 0, (int) ((blankSpace) / 2),
                            (int) actualWidth, (int) targetHeightFor43);
                }
                ratio4Image.setImageBitmap(resized);
            } else if (i == 4) {

                // 3:4 on a 1200x800 image gives a width target of 600, so columns 300 to 899 are
                // kept at full height; this crop fills both postImage and ratio5Image.
                targetHeightFor34 = heightForRatio(3, 4, actualWidth, actualHeight);
                targetWidthFor34 = widthForRatio(3, 4, actualWidth, actualHeight);
                Bitmap resized = actualBitmap;

                if (targetWidthFor34 < actualWidth) {

                    blankSpace = actualWidth - targetWidthFor34;
                    resized = Bitmap.createBitmap(actualBitmap, (int) ((blankSpace) / 2), 0,
                            (int) targetWidthFor34, (int) actualHeight);
                }

                if (targetHeightFor34 < actualHeight) {

                    blankSpace = actualHeight - targetHeightFor34;
                    resized = Bitmap.createBitmap(actualBitmap, 0, (int) ((blankSpace) / 2),
                            (int) actualWidth, (int) targetHeightFor34);
                }

                postImage.setImageBitmap(resized);
                ratio5Image.setImageBitmap(resized);
            }
        }
    }

    // height of a crop with the given ratio that keeps the full width
    private float heightForRatio(int ratioWidth, int ratioHeight, float currentWidth, float currentHeight) {

        // For example, heightForRatio(16, 9, 1080, h) returns 9 * 1080 / 16 = 607.5, whatever h
        // is.
        return ((ratioHeight * currentWidth) / ratioWidth);
    }

    // width of a crop with the given ratio that keeps the full height
    private float widthForRatio(int ratioWidth, int ratioHeight, float currentWidth, float currentHeight) {

        // For example, widthForRatio(3, 4, 1200, 800) returns 3 * 800 / 4 = 600.
        return ((ratioWidth * currentHeight) / ratioHeight);
    }

    /**
     * Reselecting the current tab does nothing.
     */
    @Override
    public void onTabReselected(MaterialTab tab) {

    }

    /**
     * Leaving a tab needs no action, because onPageSelected already keeps the tab highlight in
     * step with the pager.
     */
    @Override
    public void onTabUnselected(MaterialTab tab) {

    }

    /**
     * Supplies the four pages in the same order as the tabs added in onCreate, storing each
     * fragment in its field as it is created.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // A new fragment is built on each call; FragmentPagerAdapter calls getItem only for a
            // position that has no fragment yet, and positions above 3 are never asked for because
            // getCount is 4.
            if (position == 0) {

                backgroundsFragment = new BackgroundFragment();
                return backgroundsFragment;
            } else if (position == 1) {

                textureFragment = new TextureFragment();
                return textureFragment;
            } else if (position == 2) {

                imageFragment = new ImageFragment();
                return imageFragment;
            } else if (position == 3) {

                colorFragment = new ColorFragment();
                return colorFragment;
            }
            return null;
        }

        /**
         * Gives the same styled titles as the tabs, and an empty title for any position outside 0
         * to 3.
         */
        @Override
        public CharSequence getPageTitle(int position) {

            CharSequence charSequence;

            if (position == 0) {

                charSequence = FontTextUtils.getStyledText(SelectImageTwoActivity.this, typeface, R.string.txt_backgrounds);
            } else if (position == 1) {

                charSequence = FontTextUtils.getStyledText(SelectImageTwoActivity.this, typeface, R.string.txt_texture);
            } else if (position == 2) {

                charSequence = FontTextUtils.getStyledText(SelectImageTwoActivity.this, typeface, R.string.txt_image);
            } else if (position == 3) {

                charSequence = FontTextUtils.getStyledText(SelectImageTwoActivity.this, typeface, R.string.txt_color);
            } else {

                charSequence = "";
            }

            return charSequence;
        }

        @Override
        public int getCount() {
            // Must match the number of tabs added in onCreate, because tab and page positions are
            // used interchangeably.
            return 4;
        }
    }
}
