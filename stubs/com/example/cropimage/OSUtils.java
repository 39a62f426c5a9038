// Stand-in for the outside crop-image helpers (small working replacement): a writable picture folder.
package com.example.cropimage;

import java.io.File;

import android.os.Environment;

public class OSUtils {
	public static String getSdCardDirectory() {
		File dir = new File(Environment.getExternalStorageDirectory(), "chatwithme");
		if (!dir.mkdirs() && !dir.isDirectory() || !dir.canWrite()) {
			dir = new File(System.getProperty("java.io.tmpdir"), "chatwithme");
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
