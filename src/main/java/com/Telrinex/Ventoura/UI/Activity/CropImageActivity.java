/*
 * Decodes the photo through BitmapUtils with a 1024 by 1024 target and shows it in a
 * CropImageView, with a HighlightView laid over it as the crop frame. Save cuts the frame's
 * rectangle out of the decoded bitmap, writes it as JPEG at quality 90 over the source file, and
 * finishes. When writing fails no result is set, so the caller receives the default
 * RESULT_CANCELED.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import com.Telrinex.Ventoura.UI.View.CropImageView;
import com.Telrinex.Ventoura.UI.View.HighlightView;
import com.Telrinex.Ventoura.Util.BitmapUtils;

import java.io.FileOutputStream;

/**
 * Crops the photo at the "imagePath" extra to a square chosen by the user and writes it back to
 * that path; the result carries the path.
 */
public class CropImageActivity extends CropImageMonitoredActivity {

	public boolean busy;
	private Bitmap bitmap;
	private HighlightView highlightView;
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		imagePath = getIntent().getStringExtra("imagePath");
		bitmap = BitmapUtils.decodeScaledBitmapFromSdCard(imagePath, 1024, 1024);

		CropImageView cropView = (CropImageView) findViewById(R.id.crop_image_view);
		cropView.setImageBitmapResetBase(bitmap);
		// The first frame is a centred square four fifths of the shorter side. A 1000x600 bitmap
		// gives side 600*4/5 = 480, left (1000-480)/2 = 260 and top (600-480)/2 = 60.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 4 / 5;
		float left = (bitmap.getWidth() - side) / 2f;
		float top = (bitmap.getHeight() - side) / 2f;
		highlightView = new HighlightView(cropView);
		highlightView.setup(cropView.getImageMatrix(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				new RectF(left, top, left + side, top + side));
		cropView.add(highlightView);

		findViewById(R.id.crop_save_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		busy = true;
		// The rectangle is in the decoded bitmap's pixels, so the written crop is cut from that
		// decoded copy.
		Rect crop = highlightView.getCropRect();
		try {
			FileOutputStream out = new FileOutputStream(imagePath);
			Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height()).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra("imagePath", imagePath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs on success and on failure alike, so the screen always closes after Save.
		finish();
	}
}
