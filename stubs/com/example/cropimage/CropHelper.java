// Stand-in for the outside crop-image helpers (small working replacement): starts the crop and saves its bitmap.
package com.example.cropimage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public class CropHelper {
	private Activity activity;
	final String tempImagePath;

	public CropHelper(Activity activity, String tempImagePath) {
		this.activity = activity;
		this.tempImagePath = tempImagePath;
	}

	public void getDataFromCamera(Intent data) {
		File photo = new File(tempImagePath);
		if (photo.length() > 0) {
			crop(Uri.fromFile(photo));
		}
	}

	public void getDataFromAlbum(Intent data) {
		if (data != null && data.getData() != null) {
			crop(data.getData());
		}
	}

	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 2108);
	}

	public void savePhoto(Intent data, String path) {
		Bitmap bitmap = data.getParcelableExtra("data");
		try {
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
