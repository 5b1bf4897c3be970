package com.ixnevex.reslib.util;

import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.util.StringSort;

/**
 * Parameters for the barrage (danmu) server. Instead of a "sign" parameter that server checks an
 * authorization header: putSecret adds the timestamp and returns the signature over all
 * parameters with the tenant's secret appended.
 */
public class RequestParamsSecretOfBarrage extends RequestParams {
	private static final long serialVersionUID = 1L;

	public RequestParamsSecretOfBarrage() {
		super();
	}

	/**
	 * Call after every other put. Adds "timestamp" (seconds) and returns
	 * md5(sorted key=value pairs + secret), the value for the authorization header.
	 */
	public String putSecret(String secret) {
		// Added before sorting, so the timestamp is one of the signed pairs.
		put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		// Sorted so that client and server join the pairs in the same order. Only urlParams (the
		// string parameters) are signed.
		String sortValue = StringSort.getMapSortKeyValue(StringSort.sortMap(urlParams));
		return Md5Encryption.md5(sortValue + secret);
	}
}
