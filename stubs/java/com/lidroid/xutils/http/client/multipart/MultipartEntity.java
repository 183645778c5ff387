/* Stand-in for xUtils 2 (com.lidroid.xutils.http.client.multipart.MultipartEntity), not served by Maven Central:
 * hands on to Apache httpmime's multipart entity (addPart). */
package com.lidroid.xutils.http.client.multipart;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
}
