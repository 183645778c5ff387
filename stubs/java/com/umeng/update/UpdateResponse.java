/* Stand-in for the Umeng update SDK (com.umeng.update), not served by Maven Central: the newer version found. */
package com.umeng.update;

/**
 * Unlike the Umeng class, this one has no update log or download path; it has only hasUpdate and
 * version.
 */
public class UpdateResponse {

	public final boolean hasUpdate;
	public final String version;

	UpdateResponse(boolean hasUpdate, String version) {
		this.hasUpdate = hasUpdate;
		this.version = version;
	}
}
