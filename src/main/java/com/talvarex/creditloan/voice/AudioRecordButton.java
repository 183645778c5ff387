/*
 * Turns a press and release into a recording. On ACTION_DOWN it tells the listener, starts a new
 * file through the shared AudioManager and notes the time. On ACTION_UP or ACTION_CANCEL it stops
 * recording and reports the elapsed seconds and the file path. The label switches between the
 * normal and recording strings to match.
 */
package com.talvarex.creditloan.voice;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.utils.Constant;

/**
 * 按住录音、松开结束的按钮
 */
public class AudioRecordButton extends Button {

	private AudioFinishRecorderListener mListener;
	private AudioManager mAudioManager;
	/**
	 * Guards the end of a recording, so an up or cancel with no recording started does nothing.
	 */
	private boolean isRecording;
	private long mStartTime;

	public interface AudioFinishRecorderListener {
		void onFinished(float seconds, String filePath);

		void start();
	}

	public AudioRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText(R.string.normal);
	}

	public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled button consumes no events, so no recording starts.
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mListener != null) {
				mListener.start();
			}
			// The path is external storage plus Constant.VOIECEPATH. AudioManager keeps whichever
			// directory it received first.
			mAudioManager = AudioManager.getInstance(Environment.getExternalStorageDirectory() + Constant.VOIECEPATH);
			mAudioManager.startAudio();
			mStartTime = SystemClock.uptimeMillis();
			isRecording = true;
			setText(R.string.recording);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isRecording) {
				isRecording = false;
				mAudioManager.release();
				setText(R.string.normal);
				if (mListener != null) {
					// Seconds come from the uptime difference, so 2350 ms gives 2.35. The count
					// runs from the press even if the recorder failed to start.
					mListener.onFinished((SystemClock.uptimeMillis() - mStartTime) / 1000f,
							mAudioManager.getCurrentFilePath());
				}
			}
			break;
		}
		// Returning true for ACTION_DOWN is what makes the view receive the later up or cancel.
		return true;
	}
}
