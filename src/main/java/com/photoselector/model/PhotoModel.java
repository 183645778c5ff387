/*
 * Holds the path of one image file; being Serializable with a fixed serialVersionUID, it can be
 * written out and read back as one object.
 */
package com.photoselector.model;

import java.io.Serializable;

/**
 * 一张本地图片
 */
public class PhotoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 原图的绝对路径 */
	private String originalPath;

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}
}
