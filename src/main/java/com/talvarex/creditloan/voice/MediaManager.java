/*
 * Plays one recording at a time through a single static MediaPlayer. The player is reused across
 * calls and created again only after release. isPause records whether pause stopped playback, so
 * resume restarts only a player that was paused.
 */
package com.talvarex.creditloan.voice;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 录音播放：同一时间只播放一条
 */
public class MediaManager {

	private static MediaPlayer mMediaPlayer;
	private static boolean isPause;

	public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		} else {
			// reset returns a used player to the idle state that setDataSource requires.
			mMediaPlayer.reset();
		}
		try {
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setOnCompletionListener(onCompletionListener);
			mMediaPlayer.setDataSource(filePath);
			// prepare is synchronous, so the file is loaded on the calling thread before playback
			// begins.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			isPause = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void pause() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			isPause = true;
		}
	}

	public static void resume() {
		if (mMediaPlayer != null && isPause) {
			mMediaPlayer.start();
			isPause = false;
		}
	}

	public static void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			// Clearing the field makes the next playSound create a new player, because a released
			// player cannot be reused.
			mMediaPlayer = null;
		}
	}
}
