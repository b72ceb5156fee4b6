package com.zenratia.pianolockscreen;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Fetches one URL and keeps the reply's body as text.
 */
public class RestClient {

	/** The request method for execute; GET is the only one the app uses. */
	public static final int GET = 0;

	private final String url;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public void execute(int method) throws Exception {
		if (method != GET) {
			throw new IllegalArgumentException("Unsupported request method " + method);
		}
		DefaultHttpClient client = new DefaultHttpClient();
		response = EntityUtils.toString(client.execute(new HttpGet(url)).getEntity());
	}

	public String getResponse() {
		return response;
	}
}
