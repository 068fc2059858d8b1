// Stand-in for uCrop's UCropActivity: centre-crops the picked image to the asked ratio and size and saves it in the format its options ask for.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike uCrop, which lets the user move, zoom and rotate the crop area before saving, this stub
 * offers no adjustment: it shows the fixed crop with one button, and the crop and save both run on
 * the main thread.
 */
public class UCropActivity extends Activity {
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            cropped = crop(getIntent());
        } catch (IOException | RuntimeException e) {
            finishWithError(e);
            return;
        }
        ImageView preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.setImageBitmap(cropped);
        Button save = new Button(this);
        save.setText("Simpan");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(save, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private Bitmap crop(Intent request) throws IOException {
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream((Uri) request.getParcelableExtra(UCrop.EXTRA_INPUT))) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) throw new IOException("Gambar tidak dapat dibaca");
        int width = source.getWidth();
        int height = source.getHeight();
        float ratioX = request.getFloatExtra(UCrop.EXTRA_RATIO_X, 0);
        float ratioY = request.getFloatExtra(UCrop.EXTRA_RATIO_Y, 0);
        if (ratioX > 0 && ratioY > 0) {
            if (width * ratioY > height * ratioX) width = Math.max(1, Math.round(height * ratioX / ratioY));
            else height = Math.max(1, Math.round(width * ratioY / ratioX));
        }
        Bitmap result = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        float scale = Math.min(request.getIntExtra(UCrop.EXTRA_MAX_WIDTH, width) / (float) width,
                request.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, height) / (float) height);
        if (scale < 1) {
            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }
        return result;
    }

    private void save() {
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            cropped.compress((Bitmap.CompressFormat) getIntent().getSerializableExtra(UCrop.EXTRA_FORMAT), 90, out);
        } catch (IOException | RuntimeException e) {
            finishWithError(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
        finish();
    }

    private void finishWithError(Exception e) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        finish();
    }
}
