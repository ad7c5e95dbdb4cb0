/*
 * Performs one blocking, form-encoded HTTP POST entirely inside the constructor. The uuid is sent
 * as the "request" parameter, and the result is kept for the two getters. On success the whole
 * response body becomes the result text. On any exception the text instead holds the parsed URL
 * parts and the error, and the success flag is cleared. The client's connection manager is shut
 * down in every case.
 */
package ru.yandex.speechkit.internal;


import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;

class PostRequest {
	private String resultText;
	private boolean wasSuccessful;

	public PostRequest(String uuid, String postURL) {
		wasSuccessful = true;
		resultText = "";
		String strError = "";

		HttpClient httpClient = null;

		try {
			Pattern p = Pattern
					.compile("(?:(\\w+)://)([^/:]+)(?::(\\d+))?(.*)");
			Matcher m = p.matcher(postURL);
			m.find();
			String scheme = m.group(1);
			String host = m.group(2);
			String port = m.group(3);

			// A port of -1 lets HttpHost use the scheme's default port.
			Integer portNumber = port == null ? -1 : Integer.valueOf(port);

			String postURI = m.group(4);

			// The parsed parts are recorded before any network call, so that an error result shows
			// what was sent.
			strError = "scheme = " + scheme + "\nhost = " + host + "\nport = "
					+ portNumber + "\npostURI = " + postURI + "\n";

			httpClient = HttpClients.custom().setUserAgent(System
					.getProperty("http.agent")).build();

			HttpPost httpPost = new HttpPost(postURI);

			httpPost.setHeader("Content-type", "application/x-www-form-urlencoded");
			httpPost.setHeader("Accept", "text/plain");

			List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>(
					1);
			postParams.add(new BasicNameValuePair("request", uuid));
			httpPost.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));

			HttpEntity entity = null;
			InputStream is = null;

			HttpHost targetHost = new HttpHost(host, portNumber, scheme);
			HttpResponse response = httpClient.execute(targetHost, httpPost);

			entity = response.getEntity();
			is = entity.getContent();
			// Using "\\A" as the delimiter makes next() return the whole stream as one token. An
			// empty body makes next() throw, which is reported as a failure.
			Scanner s = new Scanner(is).useDelimiter("\\A");
			resultText = s.next();
		} catch (Exception e) {
			resultText = strError;
			resultText = resultText + "\nError: " + e.toString();
			wasSuccessful = false;
		} finally {
			if (httpClient != null) {
				// This runs on both success and failure, so the connection is released even when
				// execute() throws.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	public String getResultText() {
		return resultText;
	}
	
	public boolean wasRequestSuccessful() {
		return wasSuccessful;
	}

}
