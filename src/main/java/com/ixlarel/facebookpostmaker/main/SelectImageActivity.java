/*
 * Lets the user pick a background, texture or colour across four tab pages, previews that pick
 * cropped to five aspect ratios, and opens PosterActivity with the ratio the user taps. The
 * MaterialTabHost and ViewPager mirror each other: choosing a tab moves the pager, and each page
 * change selects the matching tab and hides the preview panel. onImageSelected stores the
 * selection in the position, profile and hex fields, which startPosterActivity later forwards as
 * Intent extras, so a preview tap uses whatever selection came last. A separate path in
 * onActivityResult decodes a picked or captured image into the static selectedBitmap and opens
 * CropActivity.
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

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.io.File;
import java.lang.reflect.Field;

public class SelectImageActivity extends Activity implements MaterialTabListener, View.OnClickListener, ImageSelectListener {

    MaterialTabHost tabHost;
    ViewPager pager;
    TabPagerAdapter pagerAdapter;
    /**
     * Panel holding the eight previews; it slides in on the first selection and slides out
     * whenever the pager changes page.
     */
    RelativeLayout imageContainer;
    /**
     * Three labelled previews plus five ratio previews; previews showing the same ratio get the
     * same cropped bitmap, e.g. instagramImage and ratio1x1Image both get the 1:1 crop.
     */
    ImageView facebookPostImage, instagramImage, facebookImage,
            ratio1x1Image, ratio16x9Image, ratio9x16Image, ratio4x3Image, ratio3x4Image;
    private Typeface tabTypeface, appNameTypeface;
    private Animation slideInAnimation, slideOutAnimation;
    /**
     * Public and static, so the decoded image stays reachable from other classes after
     * CropActivity is started, without travelling in the Intent.
     */
    public static Bitmap selectedBitmap;

    /**
     * Display size in raw pixels, read in onCreate and used as the bounds for decoding and
     * resizing picked images.
     */
    float screenWidth, screenHeight;

    File tempFile;
    /**
     * The last selection from onImageSelected, with position held as text, e.g. index 3 becomes
     * "3"; all three are null until a selection arrives.
     */
    String position, profile, hex;

    @SuppressWarnings("deprecation")
    private void showErrorDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(SelectImageActivity.this, android.R.style.Theme_DeviceDefault_Dialog)
                .setMessage(FontTextUtils.getStyledText(SelectImageActivity.this, Typeface.DEFAULT, R.string.picUpImg))
                .setPositiveButton(FontTextUtils.getStyledText(SelectImageActivity.this, Typeface.DEFAULT, R.string.ok),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                .create();
        // The animation style is set on the window attributes before show() so that opening the
        // dialog already uses it.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        alertDialog.show();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reaches either branch; cancelled or failed results are dropped without a
        // message.
        if (resultCode == Activity.RESULT_OK) {
            // Request 9072 carries the image as the Intent's data URI; any exception, including
            // one from a null Intent, lands in the catch and shows the error dialog.
            if (requestCode == 9072) {
                try {
                    Uri imageUri = data.getData();
                    if (imageUri != null) {
                        // Both the decode and the following resize take the screen size captured
                        // in onCreate.
                        selectedBitmap = ImageUtils.getBitmapFromUri(SelectImageActivity.this, imageUri, screenWidth, screenHeight);
                        selectedBitmap = ImageUtils.resizeBitmap(selectedBitmap, (int) screenWidth, (int) screenHeight);
                        Intent i = new Intent(SelectImageActivity.this, CropActivity.class);
                        i.putExtra("value", "image");
                        startActivity(i);
                    } else {
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorDialog();
                }
            }
            // Request 9062 ignores the Intent and reads a fixed temp.jpg at the root of external
            // storage; a missing file shows the error dialog.
            if (requestCode == 9062) {
                try {
                    // The path is rebuilt here to the same location set in onCreate, so this
                    // branch gets the file whatever the field held before.
                    tempFile = new File(Environment.getExternalStorageDirectory(),
                            "temp.jpg");
                    if (tempFile != null && tempFile.exists()) {
                        Uri imageUri = Uri.fromFile(tempFile);
                        if (imageUri != null) {
                            selectedBitmap = ImageUtils.getBitmapFromUri(SelectImageActivity.this, imageUri, screenWidth, screenHeight);
                            selectedBitmap = ImageUtils.resizeBitmap(selectedBitmap, (int) screenWidth, (int) screenHeight);
                            Intent i = new Intent(SelectImageActivity.this, CropActivity.class);
                            i.putExtra("value", "image");
                            startActivity(i);
                        } else {
                            showErrorDialog();
                        }
                    } else {
                        showErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorDialog();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ratio strings must match the crops made in onImageSelected: image_Ins and image1 show
        // 1:1, image_Fbk and image2 16:9, img_FbkPost and image5 3:4, image3 9:16 and image4 4:3.
        switch (v.getId()) {
            case R.id.btn_bck:
                onBackPressed();
                break;
            case R.id.image_Ins:
                startPosterActivity("1:1");
                break;
            case R.id.image_Fbk:
                startPosterActivity("16:9");
                break;
            case R.id.img_FbkPost:
                startPosterActivity("3:4");
                break;
            case R.id.image1:
                startPosterActivity("1:1");
                break;
            case R.id.image2:
                startPosterActivity("16:9");
                break;
            case R.id.image3:
                startPosterActivity("9:16");
                break;
            case R.id.image4:
                startPosterActivity("4:3");
                break;
            case R.id.image5:
                startPosterActivity("3:4");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);

        tabTypeface = ImageUtils.getTabTypeface(this);
        appNameTypeface = ImageUtils.getAppNameTypeface(this);

        tabHost = (MaterialTabHost) this.findViewById(R.id.tabHost);
        pager = (ViewPager) this.findViewById(R.id.pager);

        // Tabs are added in the same order as the adapter numbers its pages, 0 to 3, because
        // onTabSelected and onPageSelected use tab positions and page indexes interchangeably.
        MaterialTab tabBackground = new MaterialTab(this, false);
        MaterialTab tabTexture = new MaterialTab(this, false);
        MaterialTab tabImage = new MaterialTab(this, false);
        MaterialTab tabColor = new MaterialTab(this, false);

        tabBackground.setText(FontTextUtils.getStyledText(this, this.tabTypeface, R.string.txt_backgrounds));
        tabBackground.setTabListener(this);
        tabHost.addTab(tabBackground);
        tabTexture.setText(FontTextUtils.getStyledText(this, this.tabTypeface, R.string.txt_texture));
        tabTexture.setTabListener(this);
        tabHost.addTab(tabTexture);
        tabImage.setText(FontTextUtils.getStyledText(this, this.tabTypeface, R.string.txt_image));
        tabImage.setTabListener(this);
        tabHost.addTab(tabImage);
        tabColor.setText(FontTextUtils.getStyledText(this, this.tabTypeface, R.string.txt_color));
        tabColor.setTabListener(this);
        tabHost.addTab(tabColor);

        try {
            // Style each tab's inner text view directly
            Field field = MaterialTab.class.getDeclaredField("c");
            // The private field named "c" is read by reflection and cast to TextView, then each
            // tab gets plain text, the tab typeface and a 20sp size; any failure is swallowed and
            // the tabs keep the styled text set above.
            field.setAccessible(true);
            ((TextView) field.get(tabBackground)).setText(getResources().getString(R.string.txt_backgrounds));
            ((TextView) field.get(tabTexture)).setText(getResources().getString(R.string.txt_texture));
            ((TextView) field.get(tabImage)).setText(getResources().getString(R.string.txt_image));
            ((TextView) field.get(tabColor)).setText(getResources().getString(R.string.txt_color));

            ((TextView) field.get(tabBackground)).setTypeface(this.tabTypeface);
            ((TextView) field.get(tabTexture)).setTypeface(this.tabTypeface);
            ((TextView) field.get(tabImage)).setTypeface(this.tabTypeface);
            ((TextView) field.get(tabColor)).setTypeface(this.tabTypeface);

            ((TextView) field.get(tabBackground)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            ((TextView) field.get(tabTexture)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            ((TextView) field.get(tabImage)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            ((TextView) field.get(tabColor)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } catch (Exception ignored) {
        }

        // The page listener installed here reads imageContainer and slideOutAnimation, which are
        // assigned just below; it only touches them when a page changes.
        setupViewPager();
        slideInAnimation = ImageUtils.getShowAnimation(this);
        slideOutAnimation = ImageUtils.getHideAnimation(this);

        imageContainer = (RelativeLayout) findViewById(R.id.image_container);

        facebookPostImage = (ImageView) findViewById(R.id.img_FbkPost);
        instagramImage = (ImageView) findViewById(R.id.image_Ins);
        facebookImage = (ImageView) findViewById(R.id.image_Fbk);

        ratio1x1Image = (ImageView) findViewById(R.id.image1);
        ratio16x9Image = (ImageView) findViewById(R.id.image2);
        ratio9x16Image = (ImageView) findViewById(R.id.image3);
        ratio4x3Image = (ImageView) findViewById(R.id.image4);
        ratio3x4Image = (ImageView) findViewById(R.id.image5);

        facebookPostImage.setOnClickListener(this);
        instagramImage.setOnClickListener(this);
        facebookImage.setOnClickListener(this);
        ratio1x1Image.setOnClickListener(this);
        ratio16x9Image.setOnClickListener(this);
        ratio9x16Image.setOnClickListener(this);
        ratio4x3Image.setOnClickListener(this);
        ratio3x4Image.setOnClickListener(this);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        tempFile = new File(Environment.getExternalStorageDirectory(),
                "temp.jpg");

        TextView txt_appname = (TextView) findViewById(R.id.txt_appname);
        txt_appname.setTypeface(appNameTypeface);
    }

    /**
     * Swaps ViewPager's private mScroller for a FixedSpeedScroller by reflection, so animated page
     * moves use that scroller; on failure the error is logged and the pager keeps its own
     * scroller.
     */
    private void replaceScroller() {
        try {
            Field scroller;
            scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            FixedSpeedScroller s = new FixedSpeedScroller(pager.getContext());
            scroller.set(pager, s);
        } catch (Exception e) {
            Log.e("texting", "error of change scroller ", e);
        }
    }

    private void setupViewPager() {
        pagerAdapter = new TabPagerAdapter(this.getFragmentManager());
        pagerAdapter.notifyDataSetChanged();
        this.pager.setAdapter(pagerAdapter);
        // Keeps tab and page in step and retracts the preview panel on every page change, so
        // previews from one tab are not left showing while another is browsed.
        this.pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                tabHost.setSelectedNavigationItem(i);
                // The slide-out plays only when the panel is visible, mirroring the slide-in check
                // in onImageSelected, so it is not replayed on an already hidden panel.
                if (imageContainer.getVisibility() == View.VISIBLE) {
                    imageContainer.startAnimation(slideOutAnimation);
                    imageContainer.setVisibility(View.GONE);
                }
            }
        });

        this.pager.setPageTransformer(true, new DepthPageTransformer());
        replaceScroller();
    }

    /**
     * Supplies the four tab pages by index; FragmentPagerAdapter calls getItem only when it holds
     * no fragment for a position, and each call here builds a new one.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the fragment most recently built by getItem, which need not be the page currently
         * on screen.
         */
        Fragment currentFragment = null;


        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int num) {
            if (num == 0) {
                currentFragment = new BackgroundFragment();
                return currentFragment;
            } else if (num == 1) {
                currentFragment = new TextureFragment();
                return currentFragment;
            } else if (num == 2) {
                currentFragment = new ImageFragment();
                return currentFragment;
            } else if (num == 3) {
                currentFragment = new ColorFragment();
                return currentFragment;
            }

            // getCount limits positions to 0 to 3, so the pager never reaches this null return.
            return null;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int num) {
            if (num == 0) {
                return FontTextUtils.getStyledText(SelectImageActivity.this, tabTypeface, R.string.txt_backgrounds);
            } else if (num == 1) {
                return FontTextUtils.getStyledText(SelectImageActivity.this, tabTypeface, R.string.txt_texture);
            } else if (num == 2) {
                return FontTextUtils.getStyledText(SelectImageActivity.this, tabTypeface, R.string.txt_image);
            } else if (num == 3) {
                return FontTextUtils.getStyledText(SelectImageActivity.this, tabTypeface, R.string.txt_color);
            }

            return "";
        }

    }

    @Override
    public void onTabSelected(MaterialTab tab) {
        if (this.pager != null) {
            // Passing true animates the move, so it runs through the scroller set by
            // replaceScroller and the DepthPageTransformer.
            this.pager.setCurrentItem(tab.getPosition(), true);
        }
    }

    @Override
    public void onTabReselected(MaterialTab tab) {
    }

    @Override
    public void onTabUnselected(MaterialTab tab) {
    }

    /**
     * Forwards the tapped ratio with the stored selection; the three selection extras are null if
     * no selection has arrived yet.
     */
    private void startPosterActivity(String ratio) {
        Intent intent = new Intent(SelectImageActivity.this, PosterActivity.class);
        intent.putExtra("ratio", ratio);
        intent.putExtra("position", position);
        intent.putExtra("profile", profile);
        intent.putExtra("hex", hex);
        startActivity(intent);
    }

    @Override
    public void onImageSelected(int position, String profile, String color) {
        this.position = "" + position;
        this.profile = profile;
        this.hex = color;

        // The slide-in runs only when the container is hidden, so repeated selections do not replay
        // it.
        if (imageContainer.getVisibility() != View.VISIBLE) {
            imageContainer.startAnimation(slideInAnimation);
            imageContainer.setVisibility(View.VISIBLE);
        }

        Bitmap bmpB = null;
        // Builds the source bitmap by profile: a background resource, a texture resource, or for
        // Color a 300x300 fill, where color is a hex string given without its leading "#".
        if (profile.equals("Background")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // BitmapFactory rounds inSampleSize down to a power of two, so 10 acts as 8 and a
            // 2000x1000 resource decodes at 250x125; inJustDecodeBounds ends false, so real pixels
            // are decoded.
            options.inSampleSize = 10;
            options.inJustDecodeBounds = false;

            bmpB = BitmapFactory.decodeResource(getResources(), ImageUtils.backgroundIds[position],
                    options);
        } else if (profile.equals("Texture")) {
            // Textures decode at full resource size with default options.
            bmpB = BitmapFactory.decodeResource(getResources(), ImageUtils.textureIds[position]);
        } else if (profile.equals("Color")) {
            bmpB = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            bmpB.eraseColor(Color.parseColor("#" + color));
        }

        // Source size is kept as float so the ratio maths in calcHeight and calcWidth keeps
        // fractions until the casts for createBitmap.
        float widthB = bmpB.getWidth();
        float heightB = bmpB.getHeight();

        // Build a centered crop of the selected bitmap for each aspect ratio preview
        for (int i = 0; i < 5; ++i) {
            // Each ratio applies at most one crop: height falls short only when the source is
            // wider than the ratio, width only when it is narrower, so the order of the two checks
            // changes nothing.
            if (i == 0) {
                // For a 400x300 source, calcWidth gives 300, below 400, so a 300x300 crop starts
                // at x = (400-300)/2 = 50, and calcHeight gives 400, so no height crop.
                float height = calcHeight(1, 1, widthB, heightB);
                float width = calcWidth(1, 1, widthB, heightB);
                Bitmap bmpTmpB = bmpB;

                // For a square source the y offset is zero and the size equals the source, so the
                // crop is the whole bitmap.
                if (widthB == heightB) {
                    bmpTmpB = Bitmap.createBitmap(bmpB, 0, (int) (heightB - widthB) / 2,
                            (int) widthB, (int) widthB);
                } else {
                    // Only a strict shortfall crops. When the computed size equals the source size
                    // exactly, the source already has the ratio and bmpTmpB stays the whole of it.
                    if (height < heightB) {
                        bmpTmpB = Bitmap.createBitmap(bmpB, 0, (int) (heightB - height) / 2,
                                (int) widthB, (int) height);
                    }

                    if (width < widthB) {
                        bmpTmpB = Bitmap.createBitmap(bmpB, (int) (widthB - width) / 2, 0,
                                (int) width, (int) heightB);
                    }
                }
                instagramImage.setImageBitmap(bmpTmpB);
                ratio1x1Image.setImageBitmap(bmpTmpB);
            } else if (i == 1) {
                // For a 400x300 source, calcHeight gives 9*400/16 = 225, below 300, so the crop is
                // 400x225 from y = 75/2 = 37; calcWidth gives about 533, above 400, so no width
                // crop.
                float height = calcHeight(16, 9, widthB, heightB);
                float width = calcWidth(16, 9, widthB, heightB);
                Bitmap bmpTmpB = bmpB;

                if (width < widthB) {
                    bmpTmpB = Bitmap.createBitmap(bmpB, (int) (widthB - width) / 2, 0,
                            (int) width, (int) heightB);
                }

                if (height < heightB) {
                    bmpTmpB = Bitmap.createBitmap(bmpB, 0, (int) (heightB - height) / 2,
                            (int) widthB, (int) height);
                }

                facebookImage.setImageBitmap(bmpTmpB);
                ratio16x9Image.setImageBitmap(bmpTmpB);
            } else if (i == 2) {
                // For a 400x300 source, calcWidth gives 9*300/16 = 168.75, so the crop is cast to
                // 168 wide, starting at x = (int)231.25/2 = 115.
                float height = calcHeight(9, 16, widthB, heightB);
                float width = calcWidth(9, 16, widthB, heightB);
                Bitmap bmpTmpB = bmpB;

                if (height < heightB) {
                    bmpTmpB = Bitmap.createBitmap(bmpB, 0, (int) (heightB - height) / 2,
                            (int) widthB, (int) height);
                }

                if (width < widthB) {
                    bmpTmpB = Bitmap.createBitmap(bmpB, (int) (widthB - width) / 2, 0,
                            (int) width, (int) heightB);
                }
                ratio9x16Image.setImageBitmap(bmpTmpB);
            } else if (i == 3) {
                // For a 400x300 source, 4:3 fits exactly: calcHeight gives 300 and calcWidth gives
                // 400, neither is strictly smaller, so the whole bitmap is shown.
                float height = calcHeight(4, 3, widthB, heightB);
                float width = calcWidth(4, 3, widthB, heightB);
                Bitmap bmpTmpB = bmpB;

                if (width < widthB) {
                    bmpTmpB = Bitmap.createBitmap(bmpB, (int) (widthB - width) / 2, 0,
                            (int) width, (int) heightB);
                }

                if (height < heightB) {
                    bmpTmpB = Bitmap.createBitmap(bmpB, 0, (int) (heightB - height) / 2,
                            (int) widthB, (int) height);
                }
                ratio4x3Image.setImageBitmap(bmpTmpB);
            } else if (i == 4) {
                // The 3:4 crop feeds both facebookPostImage and ratio3x4Image, matching the 3:4
                // that onClick sends for both.
                float height = calcHeight(3, 4, widthB, heightB);
                float width = calcWidth(3, 4, widthB, heightB);
                Bitmap bmpTmpB = bmpB;

                if (width < widthB) {
                    bmpTmpB = Bitmap.createBitmap(bmpB, (int) (widthB - width) / 2, 0,
                            (int) width, (int) heightB);
                }

                if (height < heightB) {
                    bmpTmpB = Bitmap.createBitmap(bmpB, 0, (int) (heightB - height) / 2,
                            (int) widthB, (int) height);
                }
                facebookPostImage.setImageBitmap(bmpTmpB);
                ratio3x4Image.setImageBitmap(bmpTmpB);
            }

        }
    }

    /**
     * Height a w:h frame needs to span the full source width nW, e.g. 16:9 at width 400 gives 225.
     */
    private float calcHeight(int w, int h, float nW, float nH) {
        return (h * nW) / w;
    }

    /**
     * Width a w:h frame needs to span the full source height nH, e.g. 16:9 at height 300 gives
     * about 533.3.
     */
    private float calcWidth(int w, int h, float nW, float nH) {
        return (w * nH) / h;
    }
}
