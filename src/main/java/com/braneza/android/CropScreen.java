/*
 * Shows an image stored Base64-encoded under the "image" preference. It also offers a help pop-up
 * whose support entry opens an app chooser for a plain-text send intent.
 */
package com.braneza.android;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.braneza.android.utils.PreferencesManager;

public class CropScreen extends BaseActivity {
    TextView textcongrats, picsettingtext;
    ImageView img,cancel_help,help_img;
    Button mbutton;
    String stringuri;
    Uri uri;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_screen);
        initData();
        textcongrats =findViewById(R.id.textcongrats);
        textcongrats.setTypeface(BraneZaApplication.mSemiboldDosisFont);
        picsettingtext = findViewById(R.id.picsettingtext);
        picsettingtext.setTypeface(BraneZaApplication.mDosisRegularFont);
        img=findViewById(R.id.crop);
        mbutton = findViewById(R.id.nextprofile);
        mbutton.setTypeface(BraneZaApplication.mSemiboldDosisFont);
        help_img = findViewById(R.id.helpdesk_cropscreen);
        // The empty default skips decoding. decodeByteArray returns null for bytes that are not an
        // image, which leaves the view with no bitmap.
        String encodedImage = PreferencesManager.getInstance().getString("image", "");
        if (!encodedImage.equalsIgnoreCase("")) {
            byte[] imageAsBytes = Base64.decode(encodedImage, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            img.setImageBitmap(bitmap);
        }

        help_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap, and its listeners are bound to that instance.
                final Dialog dialog = new Dialog(CropScreen.this);
                dialog.setContentView(R.layout.help_pop_up);
                TextView support = (TextView)dialog.findViewById(R.id.support);
                support.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        // ACTION_SEND with text/plain lets the user pick any app that accepts
                        // shared text. The chooser title only labels the picker.
                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.setType("text/plain");
                        email.putExtra(Intent.EXTRA_SUBJECT, "Emailing link");
                        email.putExtra(Intent.EXTRA_TEXT, "Link is \n" + "This is the body of hte message");
                        startActivity(Intent.createChooser(email, "Send email..."));
                    }
                });
                cancel_help = (ImageView)dialog.findViewById(R.id.cancel_popup);
                cancel_help.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });


    }
    /**
     * Decodes a Base64 string into a bitmap the same way onCreate does. It returns null when
     * decoding throws, for example on malformed Base64. It also returns null when decodeByteArray
     * cannot read the bytes as an image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
}
