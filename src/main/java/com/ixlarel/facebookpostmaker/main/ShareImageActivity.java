/*
 * Shows the saved poster and shares it. The file path from the intent is decoded for display, and
 * on a tap it is offered through a FileProvider content URI in a chooser.
 */
package com.ixlarel.facebookpostmaker.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.ixlarel.facebookpostmaker.R;

import java.io.File;

/**
 * Shows the saved poster (extra "uri", its file path) and shares it with any app that takes a
 * picture.
 */
public class ShareImageActivity extends Activity implements View.OnClickListener {
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        // The "uri" extra holds a plain file path, not a URI string.
        imageFile = new File(getIntent().getStringExtra("uri"));
        ((ImageView) findViewById(R.id.img_share)).setImageBitmap(
                BitmapFactory.decodeFile(imageFile.getPath()));
        findViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // Sends a content URI, not the file path, under the same "<package>.provider" authority
        // that ImageFragment uses.
        share.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile));
        // Lets the receiving app read that one URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }
}
