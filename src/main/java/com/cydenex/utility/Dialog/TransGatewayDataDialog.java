package com.cydenex.utility.Dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a QR code that hands a camera or home gateway to another phone of the user: its id, name and video
 * password (encrypted and Base64 encoded), and for a gateway (isCamera false) its saved admin account and
 * password too, so the other phone can control it.
 */
public class TransGatewayDataDialog {
    private static final int QR_CODE_SIZE = 480;

    private final AlertCustomDialog dialog;

    public TransGatewayDataDialog(Context context, CameraData cd, boolean isCamera) {
        ImageView qrCode = new ImageView(context);
        qrCode.setImageBitmap(encode(content(cd, isCamera)));
        dialog = new AlertCustomDialog(context)
                .setTitle(R.string.export_gateway_qrcode)
                .setMessage(R.string.export_gateway_qrcode_message)
                .setView(qrCode)
                .setPositiveButton(R.string.ok, (dialogInterface, which) -> {
                })
                .setCancelButtonGone()
                .create();
        dialog.show();
    }

    static String content(CameraData cd, boolean isCamera) {
        try {
            JSONObject data = new JSONObject()
                    .put("camId", cd.camId)
                    .put("name", cd.name)
                    .put("password", secret(cd.password));
            if (!isCamera && cd.save_admin == 1) {
                data.put("account", secret(cd.save_account)).put("adminPassword", secret(cd.save_password));
            }
            return data.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String secret(String text) {
        try {
            return new String(AESUtils.encryptAndBase64Encode((text == null ? "" : text).getBytes("UTF-8")), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Bitmap encode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_CODE_SIZE, QR_CODE_SIZE);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }
}
