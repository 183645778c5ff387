/*
 * Records microphone audio to AMR-NB files, creating one new randomly named file per startAudio
 * call. The files go in a directory that is fixed when the single instance is first created.
 * release stops and frees the recorder but keeps the file and its path. cancel does the same and
 * then deletes the file and clears the path.
 */
package com.talvarex.creditloan.voice;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * 录音：每次录音在目录下新建一个 amr 文件
 */
public class AudioManager {

	private static AudioManager mInstance;
	private MediaRecorder mMediaRecorder;
	private String mDir;
	private String mCurrentFilePath;

	private AudioManager(String dir) {
		mDir = dir;
	}

	/**
	 * The directory is taken only on the first call. Later calls return the same instance and
	 * ignore their argument.
	 */
	public static synchronized AudioManager getInstance(String dir) {
		if (mInstance == null) {
			mInstance = new AudioManager(dir);
		}
		return mInstance;
	}

	/** 开始录音 */
	public void startAudio() {
		try {
			File dir = new File(mDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// A random UUID name means recordings never overwrite each other.
			File file = new File(dir, UUID.randomUUID().toString() + ".amr");
			mCurrentFilePath = file.getAbsolutePath();
			mMediaRecorder = new MediaRecorder();
			// MediaRecorder needs the source, format, encoder and output file set in this order
			// before prepare and start.
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.setOutputFile(mCurrentFilePath);
			mMediaRecorder.prepare();
			mMediaRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 结束录音，保留文件 */
	public void release() {
		if (mMediaRecorder != null) {
			try {
				// stop throws when nothing valid was recorded, for example after a very short
				// press. The recorder is released either way.
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
	}

	/** 取消录音，删除文件 */
	public void cancel() {
		release();
		if (mCurrentFilePath != null) {
			new File(mCurrentFilePath).delete();
			mCurrentFilePath = null;
		}
	}

	public String getCurrentFilePath() {
		return mCurrentFilePath;
	}
}
