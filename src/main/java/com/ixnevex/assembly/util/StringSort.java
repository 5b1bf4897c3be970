/*
 * Builds strings from parameter maps: sortMap copies into a TreeMap so keys come out in ascending
 * String order, and the two join methods walk the map in its own iteration order, so their output
 * is sorted only when given the sorted copy.
 */
package com.ixnevex.assembly.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数排序与拼接（用于签名）
 */
public class StringSort {

	/**
	 * 按 key 升序排列的副本
	 */
	public static Map<String, String> sortMap(Map<String, String> map) {
		// TreeMap orders by String.compareTo, by UTF-16 code unit, so uppercase keys sort before
		// lowercase ones; a null key in the input throws NullPointerException.
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		if (map != null) {
			sorted.putAll(map);
		}
		return sorted;
	}

	/**
	 * 依次拼接每项的 key 和 value，如 {a=1, b=2} 得到 "a1b2"
	 */
	public static String getMapSortKeyValue(Map<String, String> map) {
		StringBuilder builder = new StringBuilder();
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				builder.append(entry.getKey());
				// A null value adds nothing, so {a=null, b=2} gives "ab2".
				if (entry.getValue() != null) {
					builder.append(entry.getValue());
				}
			}
		}
		return builder.toString();
	}

	/**
	 * 依次拼接每项的 value，如 {a=1, b=2} 得到 "12"
	 */
	public static String getMapSortValue(Map<String, String> map) {
		StringBuilder builder = new StringBuilder();
		if (map != null) {
			for (String value : map.values()) {
				if (value != null) {
					builder.append(value);
				}
			}
		}
		return builder.toString();
	}
}
