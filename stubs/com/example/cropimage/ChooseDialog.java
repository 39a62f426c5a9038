// Stand-in for the outside crop-image helpers (small working replacement): camera-or-album chooser.
package com.example.cropimage;

import java.io.File;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class ChooseDialog {
	private Activity activity;
	private CropHelper cropHelper;

	public ChooseDialog(Activity activity, CropHelper cropHelper) {
		this.activity = activity;
		this.cropHelper = cropHelper;
	}

	public void popSelectDialog() {
		new AlertDialog.Builder(activity).setItems(new String[] { "拍照", "相册" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							File photo = new File(cropHelper.tempImagePath);
							photo.delete();
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
							activity.startActivityForResult(intent, 2107);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							activity.startActivityForResult(intent, 2106);
						}
					}
				}).show();
	}
}
