/* Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils), not served by Maven Central: only the members the app calls.
 * It sends the request with Apache HttpClient on a worker thread and calls the callback back on the main thread.
 * Under Robolectric android-all's old org.apache.http.conn.ssl classes come first and break httpclient 4.5's TLS
 * socket factory, so https goes through the small factory below: the JVM's default TLS, trusting the certificates of
 * the JVM's trust store (javax.net.ssl.trustStore), with host-name checking. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final int timeout;
	private String charset = "UTF-8";

	public HttpUtils(int timeout) {
		this.timeout = timeout;
	}

	public HttpUtils configResponseTextCharset(String charset) {
		this.charset = charset;
		return this;
	}

	public <T> void send(HttpRequest.HttpMethod method, final String url, RequestParams params,
			final RequestCallBack<T> callBack) {
		final HttpRequestBase request;
		if (method == HttpRequest.HttpMethod.POST) {
			HttpPost post = new HttpPost(url);
			if (params != null && params.getEntity() != null) {
				post.setEntity(params.getEntity());
			}
			request = post;
		} else {
			request = new HttpGet(url);
		}
		if (params != null && params.getContentType() != null) {
			request.setHeader("Content-Type", params.getContentType());
		}
		request.setConfig(RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout).build());
		callBack.onStart();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try (CloseableHttpClient client = HttpClients.custom().setConnectionManager(
						new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
								.register("http", PlainConnectionSocketFactory.getSocketFactory())
								.register("https", new TlsSocketFactory()).build()))
						.disableAutomaticRetries().build()) {
					HttpResponse response = client.execute(request);
					HttpEntity entity = response.getEntity();
					final String text = entity == null ? "" : EntityUtils.toString(entity, charset);
					final int code = response.getStatusLine().getStatusCode();
					MAIN.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							if (code >= 300) {
								callBack.onFailure(new HttpException(code, text), text);
							} else {
								callBack.onSuccess(new ResponseInfo<T>((T) text));
							}
						}
					});
				} catch (final Exception e) {
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e), e.getMessage());
						}
					});
				}
			}
		});
	}

	/**
	 * TLS over the JVM's default provider (under Robolectric that is Conscrypt, which breaks the JDK's own TLS
	 * classes), trusting the certificates of the JVM's trust store (javax.net.ssl.trustStore) and checking the host
	 * name against the certificate's names.
	 */
	private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {

		@Override
		public Socket createSocket(HttpContext context) {
			return new Socket();
		}

		@Override
		public Socket connectSocket(int timeout, Socket socket, org.apache.http.HttpHost host, InetSocketAddress remote,
				InetSocketAddress local, HttpContext context) throws IOException {
			if (local != null) {
				socket.bind(local);
			}
			socket.connect(remote, timeout);
			return createLayeredSocket(socket, host.getHostName(), remote.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
			try {
				final List<X509Certificate> trusted = new ArrayList<X509Certificate>();
				String store = System.getProperty("javax.net.ssl.trustStore");
				if (store != null) {
					KeyStore keys = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", "PKCS12"));
					String password = System.getProperty("javax.net.ssl.trustStorePassword", "");
					try (FileInputStream in = new FileInputStream(store)) {
						keys.load(in, password.toCharArray());
					}
					for (String alias : Collections.list(keys.aliases())) {
						if (keys.getCertificate(alias) instanceof X509Certificate) {
							trusted.add((X509Certificate) keys.getCertificate(alias));
						}
					}
				}
				X509TrustManager trust = new X509TrustManager() {
					@Override
					public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
						throw new CertificateException("no client certificates");
					}

					@Override
					public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
						chain[0].checkValidity();
						try {
							for (int i = 0; i + 1 < chain.length; i++) {
								chain[i].verify(chain[i + 1].getPublicKey());
							}
						} catch (Exception e) {
							throw new CertificateException(e);
						}
						for (X509Certificate anchor : trusted) {
							try {
								chain[chain.length - 1].verify(anchor.getPublicKey());
								return;
							} catch (Exception e) {
								// not signed by this one
							}
						}
						throw new CertificateException("untrusted server certificate");
					}

					@Override
					public X509Certificate[] getAcceptedIssuers() {
						return trusted.toArray(new X509Certificate[0]);
					}
				};
				SSLContext tls = SSLContext.getInstance("TLS");
				tls.init(null, new TrustManager[] { trust }, null);
				SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(socket, target, port, true);
				ssl.startHandshake();
				X509Certificate peer = (X509Certificate) ssl.getSession().getPeerCertificates()[0];
				Collection<List<?>> names = peer.getSubjectAlternativeNames();
				if (names != null) {
					for (List<?> name : names) {
						if (Integer.valueOf(2).equals(name.get(0)) && target.equalsIgnoreCase((String) name.get(1))) {
							return ssl;
						}
					}
				}
				ssl.close();
				throw new SSLPeerUnverifiedException("certificate does not name " + target);
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
	}
}
