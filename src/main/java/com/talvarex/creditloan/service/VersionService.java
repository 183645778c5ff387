package com.talvarex.creditloan.service;

/**
 * 版本更新下载状态。isDownLoading 为 true 时 UpdateUtil 不再发起版本检查。
 */
public class VersionService {
	public static boolean isDownLoading = false;
}
