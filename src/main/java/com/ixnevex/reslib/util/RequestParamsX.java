/*
 * Extends the async HTTP client's RequestParams so that each request carries an api_version and an
 * MD5 "sign" over its sorted parameters plus the shared Sign value.
 */
package com.ixnevex.reslib.util;

import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.util.StringSort;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class RequestParamsX extends RequestParams {

	/**
	 * Copied from DataInvokeUtil when the class loads. Sign is read on each signing call. The
	 * signing methods do not read api_version; they take the version from DataInvokeUtil directly.
	 */
	public static String Sign = DataInvokeUtil.Sign;
	public static String api_version = DataInvokeUtil.HTTPInterfaceVersion;
	private static final long serialVersionUID = 6471711385848965772L;
	
	public RequestParamsX() {
		super();
	}
	
	public RequestParamsX(Map<String, String> source) {
		super(source);
	}

	public RequestParamsX(Object... keysAndValues) {
		super(keysAndValues);
	}

	public RequestParamsX(String key, String value) {
		super(key, value);
	}

	@Override
	public List<BasicNameValuePair> getParamsList() {
		List<BasicNameValuePair> basicNameValuePairs = super.getParamsList();
		basicNameValuePairs.add(new BasicNameValuePair("api_version", DataInvokeUtil.HTTPInterfaceVersion));
		HashMap<String, String> maps = new HashMap<String, String>();
		// Duplicate names collapse to their last value. The signature is computed before the sign
		// pair is added, so it never covers itself.
		for(BasicNameValuePair item : basicNameValuePairs) {
			maps.put(item.getName(), item.getValue());
		}
		String signParsed = StringSort.getMapSortKeyValue(StringSort.sortMap(maps));
		signParsed = Md5Encryption.md5(signParsed + Sign);
		basicNameValuePairs.add(new BasicNameValuePair("sign", signParsed));
		return basicNameValuePairs;
	}
	
	public void addSign4ContainUnStringParams() {
		put("api_version", DataInvokeUtil.HTTPInterfaceVersion);
		// Signs only urlParams, the string-valued parameters. api_version is put first so that it
		// is part of the signed string.
		String signParsed = StringSort.getMapSortKeyValue(StringSort.sortMap(urlParams));
		signParsed = Md5Encryption.md5(signParsed + Sign);
		put("sign", signParsed);
	}
	
	@Override
	protected String getParamString() {
		String originString = super.getParamString();
		return originString;
	}
	
}
