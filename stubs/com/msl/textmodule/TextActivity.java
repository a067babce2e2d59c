/*
 * Stand-in for the text module this app was built with, which no registry here serves: only what
 * this app calls.
 */
package com.msl.textmodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixlarel.facebookpostmaker.R;

/**
 * The text editor. It opens with the text's values in its extras (X, Y, wi, he, text, fontName,
 * tColor, tAlpha, shadowColor, shadowProg, bgDrawable, bgColor, bgAlpha, rotation), lets the user
 * type the text, and returns RESULT_OK with the same values and the new text; back cancels.
 */
public class TextActivity extends Activity implements View.OnClickListener {
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        editText = (EditText) findViewById(R.id.edit_text);
        editText.setText(getIntent().getStringExtra("text"));
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle values = new Bundle(getIntent().getExtras());
        values.putString("text", editText.getText().toString());
        // A new text is opened with the drawable as an int, an edited one as a String; the result
        // always holds a String.
        values.putString("bgDrawable", String.valueOf(values.get("bgDrawable")));
        setResult(RESULT_OK, new Intent().putExtras(values));
        finish();
    }
}
