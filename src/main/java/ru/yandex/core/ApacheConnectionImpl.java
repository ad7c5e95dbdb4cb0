/*
 * Runs one blocking HTTP request with Apache HttpClient and reports it through the inherited
 * callbacks. didReceiveResponse is called once with the status, content length and headers,
 * didReceiveBodyData is called for each chunk read, and didFinish is called from the finally
 * block. The shared isCancelled flag is checked before sending, after the headers arrive and
 * around every read, and a set flag aborts the request. newHttpClient builds a new client for each
 * run, with a fallback to a default client.
 */
package ru.yandex.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import unnamed.CustomMethodRequest;

public class ApacheConnectionImpl extends AbstractSyncConnection {
	ApacheConnectionImpl(
			long timeout,
			long mapHolder,
			int  priority,
			int  index,
			String method,
			String url,
			boolean chunked,
			boolean cancelable,
			byte[]  body,
			String[] headerNames,
			String[] headerValues,
			String[] extraHeaderNames,
			String[] extraHeaderValues
			) {
		super(timeout, mapHolder, priority, index, method, url, chunked, cancelable, body,
				headerNames, headerValues, extraHeaderNames, extraHeaderValues);
		// run() sends the body only as one in-memory entity, so chunked requests are refused when
		// the connection is built.
		if (chunked) {
			throw new RuntimeException("Chunked body is not supported.");
		}
	}
	
	@Override
	public void run() {
		// A connection cancelled before it starts returns before the try block, so didFinish is
		// not called.
		if (this.isCancelled) {
			return;
		}
		
		// Stays -1 if the request throws before a status line arrives, and is set back to -1 if
		// reading fails later; that -1 is what didFinish receives.
		int statusCode = -1;
		
		final CustomMethodRequest req = new CustomMethodRequest(this.method, this.uri);
		
		for (final Header header : this.headers) {
			req.addHeader(header);
		}
			
		// A null or empty body sends the request with no entity.
		if (!this.chunked && this.body != null && this.body.length != 0) {
			req.setEntity(new ByteArrayEntity(this.body));
		}
		
		try {
			DefaultHttpClient apacheHttpClient = null;
			apacheHttpClient = newHttpClient(this.timeout);
			
			HttpResponse response = apacheHttpClient.execute(req);
			
			statusCode = response.getStatusLine().getStatusCode();
			
			// Each name maps to a list of all its values, so a repeated header such as Set-Cookie
			// keeps every value.
			Map<String, List<String>> headers = new HashMap<String, List<String>>();
			for (final Header header : response.getAllHeaders()) {
				String name = header.getName();
				// Null names and values are stored as empty strings, so the map holds no null keys
				// or list items.
				if (name == null) {
					name = "";
				}
				List<String> values = headers.get(name);
				if (values == null) {
					values = new ArrayList<String>();
				}
				String value = header.getValue();
				if (value == null) {
					value = "";
				}
				values.add(value);
				headers.put(name, values);
			}
			
			/** если заданно отменить все запросы, */
			if (this.isCancelled) {
				// Returning here still runs the finally block, so didFinish gets the real status
				// code even though no body callbacks were made.
				req.abort();
				return;
			}
			
			final HttpEntity entity = response.getEntity();
			
			// The content length is whatever the entity reports, which can be negative when
			// unknown; 0 is passed when there is no entity.
			didReceiveResponse(statusCode, (entity != null) ? entity.getContentLength() : 0, headers);
			if (entity != null) {
				final InputStream content = response.getEntity().getContent();
				while (true) {
					if (this.isCancelled) {
						break;
					}

					final byte[] buffer = byteArrayPool.acquire();
					// Reads at most 16384 bytes, so each pooled buffer must be at least that long.
					int readed = content.read(buffer, 0, 16384);
					// Read complete.
					if (readed < 0 || isCancelled) {
						// At end of stream, or on a cancel seen after the read, the bytes just
						// read are dropped and this buffer goes back to the pool.
						byteArrayPool.release(buffer);
						break;
					}
					else {
						didReceiveBodyData(buffer, 0, readed);
					}
				}
				
				content.close();
				if (this.isCancelled) {
					// Returning after the abort still lets the finally block report the status
					// code.
					req.abort();
					return;
				}
			}						
		} 
		
		catch (ClientProtocolException e) {
			// ClientProtocolException extends IOException, so this handler must come before the
			// general one; statusCode keeps its value here.
			e.printStackTrace();
		}
		catch (IOException e) {
			statusCode = -1;
			e.printStackTrace();
		}
		finally {
			didFinish(statusCode);
		}
	}
	
	/**
	 * The same value sets both the connect timeout and the socket read timeout, in milliseconds.
	 * http uses the plain socket factory on port 80, and https uses the shared TLS factory on port
	 * 443 with browser-compatible hostname checks, over a thread-safe connection manager.
	 */
	private static DefaultHttpClient newHttpClient(int connectionTimeout) {
		SSLSocketFactory additionalKeyStoresSSLSocketFactory = AdditionalKeyStoresSSLSocketFactory.getInstance();
		
		DefaultHttpClient apacheHttpClient = null;
		try {
			if (additionalKeyStoresSSLSocketFactory != null) {
				additionalKeyStoresSSLSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				
				HttpParams httpParameters = new BasicHttpParams();
				HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(httpParameters, HTTP.UTF_8);
				
				HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
				
				// timeouts
				HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
				HttpConnectionParams.setSoTimeout(httpParameters, connectionTimeout);
				
				SchemeRegistry schemeRegistry = new SchemeRegistry();
				schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schemeRegistry.register(new Scheme("https", additionalKeyStoresSSLSocketFactory, 443));
				
				final ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);
				
				apacheHttpClient = new DefaultHttpClient(clientConnectionManager, httpParameters);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// If the TLS factory is null or setup threw, a plain DefaultHttpClient with library
		// defaults is returned, without the timeouts set above.
		if (apacheHttpClient == null) {
			apacheHttpClient = new DefaultHttpClient();
		}
		
		return apacheHttpClient;
	}
}
