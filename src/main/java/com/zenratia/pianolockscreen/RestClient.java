package com.zenratia.pianolockscreen;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Fetches one URL and keeps the reply's body as text.
 */
public class RestClient {

	private final String url;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	/** Sends a GET, the only request the app makes; its callers pass method 0. */
	public void execute(int method) throws Exception {
		DefaultHttpClient client = new DefaultHttpClient();
		response = EntityUtils.toString(client.execute(new HttpGet(url)).getEntity());
	}

	public String getResponse() {
		return response;
	}
}
