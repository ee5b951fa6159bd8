package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picks the home's picture: the user chooses an image, which is cut to a circle ICON_SIZE pixels across and left
 * in NewHomeMainPage.cropBitmap_new (the home info page shows it and saves it); RESULT_OK once one was picked.
 */
public class NewHomeCropImage extends Activity {
    private static final int PICK_IMAGE = 1;
    static final int ICON_SIZE = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap picked = BitmapFactory.decodeStream(in);
                if (picked != null) {
                    int side = Math.min(picked.getWidth(), picked.getHeight());
                    Bitmap square = Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2, (picked.getHeight() - side) / 2, side, side);
                    NewHomeMainPage.cropBitmap_new = ZwaveShareData.instance().getCircleBitmap(
                            Bitmap.createScaledBitmap(square, ICON_SIZE, ICON_SIZE, true));
                    setResult(RESULT_OK);
                }
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
