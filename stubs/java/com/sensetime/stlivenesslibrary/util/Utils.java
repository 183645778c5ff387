/* Stand-in for the SenseTime liveness-detection SDK (com.sensetime.stlivenesslibrary), not served by Maven Central: the
   result folder and the listing of the images in it. */
package com.sensetime.stlivenesslibrary.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Utils {

	/** Folder the detection images are written to; ends with "/" so a file name can be appended. */
	public static String storageFolder = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/liveness/";

	/**
	 * Names (not paths) of the image files in the folder, sorted by name; empty if the folder does
	 * not exist.
	 */
	public static List<String> getImageListName(String folder) {
		List<String> names = new ArrayList<String>();
		File[] files = new File(folder).listFiles();
		if (files == null) {
			return names;
		}
		Arrays.sort(files);
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
				names.add(file.getName());
			}
		}
		return names;
	}
}
