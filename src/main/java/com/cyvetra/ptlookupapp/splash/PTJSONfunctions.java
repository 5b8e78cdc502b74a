package com.cyvetra.ptlookupapp.splash;

import com.cyvetra.ptlookupapp.PTGlobal;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Fetches a JSON document from the vendor's server.
 */
public class PTJSONfunctions {

	/** GETs the URL and parses the body; null when the request or the parsing fails. */
	public static JSONObject getJSONfromURL(String url) {
		try {
			// Goes through the client PTGlobal hands out.
			HttpResponse response = PTGlobal.getHttpClient().execute(new HttpGet(url));
			// Decodes as UTF-8 whatever the response declares; a body that is not a JSON object
			// throws and yields null.
			return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
