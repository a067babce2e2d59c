package com.ixlarel.facebookpostmaker.main;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.ixlarel.facebookpostmaker.R;

import java.io.File;

/**
 * The Image page: the user's own picture from the gallery or the camera. Both are started from the
 * activity, so that its onActivityResult gets request 9072 (gallery) or 9062 (camera, which writes
 * temp.jpg at the root of external storage).
 */
public class ImageFragment extends Fragment implements View.OnClickListener {
    private Button galleryButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        galleryButton = new Button(getActivity());
        galleryButton.setText(R.string.gallery);
        galleryButton.setOnClickListener(this);
        layout.addView(galleryButton);
        Button cameraButton = new Button(getActivity());
        cameraButton.setText(R.string.camera);
        cameraButton.setOnClickListener(this);
        layout.addView(cameraButton);
        return layout;
    }

    @Override
    public void onClick(View v) {
        if (v == galleryButton) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            getActivity().startActivityForResult(
                    Intent.createChooser(intent, getString(R.string.select_picture)), 9072);
        } else {
            File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            // An earlier photo must not be read back as this one.
            file.delete();
            Uri uri = FileProvider.getUriForFile(getActivity(),
                    getActivity().getPackageName() + ".provider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getActivity().startActivityForResult(intent, 9062);
        }
    }
}
