/*
 * Value holder that pairs a recording's length in seconds with its file path.
 */
package com.talvarex.creditloan.voice;

/**
 * 一条录音：时长（秒）与文件路径
 */
public class Recorder {

	/**
	 * Package-private and without a getter, so only code in this package reads it.
	 */
	float time;
	private String filePathString;

	public Recorder(float time, String filePathString) {
		this.time = time;
		this.filePathString = filePathString;
	}

	public String getFilePathString() {
		return filePathString;
	}
}
