package com.talvarex.creditloan.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD卡文件操作。所有路径都相对于外部存储根目录，例如 "/ADYL/"。
 */
public class FileUtils {

	/**
	 * 下载进度回调：flag 为 1，percent 为已写入的百分比
	 */
	public interface DialogOption {
		void showData(int flag, int percent, String error);
	}

	private DialogOption dialogoption;

	public FileUtils() {
	}

	public void setDialogoption(DialogOption dialogoption) {
		this.dialogoption = dialogoption;
	}

	private static String sdPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 删除SD卡上的文件
	 */
	public boolean deleteFile(String fileName) {
		File file = new File(sdPath() + fileName);
		return file.exists() && file.delete();
	}

	/**
	 * 删除SD卡上目录里的所有文件（目录本身保留）
	 */
	public static void deleteFiles(String dir) {
		CommonUtils.deleteFiles(sdPath() + dir);
	}

	/**
	 * 将输入流写入SD卡 dir 目录下的 fileName，length 为总长度（未知时小于等于0）。
	 * 写入过程中通过 DialogOption 回报百分比，失败时返回 null。
	 */
	public File write2SDFromInput(String dir, String fileName,
			InputStream input, long length) {
		if (input == null) {
			return null;
		}
		File file = null;
		OutputStream output = null;
		try {
			File folder = new File(sdPath() + dir);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			file = new File(folder, fileName);
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4 * 1024];
			long total = 0;
			int lastPercent = -1;
			int count;
			while ((count = input.read(buffer)) != -1) {
				output.write(buffer, 0, count);
				total += count;
				if (length > 0 && dialogoption != null) {
					int percent = (int) (total * 100 / length);
					if (percent != lastPercent) {
						lastPercent = percent;
						dialogoption.showData(1, percent, null);
					}
				}
			}
			output.flush();
			if (length <= 0 && dialogoption != null) {
				dialogoption.showData(1, 100, null);
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (file != null) {
				file.delete();
			}
			file = null;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
