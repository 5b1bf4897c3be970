/*
 * Date helpers built on parseDate, which tries the given pattern, then a fixed list of patterns,
 * then a numeric timestamp. getDate, isLastYear and newsdays all parse through it and fall back to
 * the input or false when it fails. Formatting uses the default locale, and DEFAULT_FORMAT when a
 * pattern is null.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevex.assemblyl.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期字符串的解析与格式化。格式参数传 null 时使用 DEFAULT_FORMAT。
 */
public class DateParse {

	public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 解析时依次尝试的格式
	 */
	protected static final String[] FALLBACK_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd"};

	/**
	 * 解析日期：先按 format（null 时为 DEFAULT_FORMAT），再按常见格式，纯数字按秒或毫秒时间戳；
	 * 都不行时返回 null
	 */
	public static Date parseDate(String date, String format) {
		if (TextUtils.isEmpty(date)) {
			return null;
		}
		String text = date.trim();
		Date result = parse(text, format == null ? DEFAULT_FORMAT : format);
		if (result != null) {
			return result;
		}
		for (String f : FALLBACK_FORMATS) {
			result = parse(text, f);
			if (result != null) {
				return result;
			}
		}
		// 9 to 13 digits are taken as a timestamp: a 10-digit value is read as seconds and
		// multiplied by 1000, a 13-digit value as milliseconds.
		if (text.matches("\\d{9,13}")) {
			long value = Long.parseLong(text);
			// 10 位及以下按秒
			return new Date(text.length() <= 10 ? value * 1000 : value);
		}
		return null;
	}

	protected static Date parse(String text, String format) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
			// Strict parsing rejects values such as month 13 instead of rolling them over; a new
			// formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
			sdf.setLenient(false);
			return sdf.parse(text);
		} catch (ParseException e) {
			return null;
		} catch (IllegalArgumentException e) {
			// An invalid pattern string throws IllegalArgumentException, which counts as no match.
			return null;
		}
	}

	/**
	 * 把 date（按 srcFormat 解析）加上给定的年、月、日、小时后，按 destFormat 输出；
	 * 解析失败时原样返回 date
	 */
	public static String getDate(int addYear, int addMonth, int addDay, int addHour, String date, String srcFormat, String destFormat) {
		Date d = parseDate(date, srcFormat);
		if (d == null) {
			return date;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		// Fields are added in order year, month, day, hour, so Jan 31 plus one month and one day
		// first clamps to the end of February, then moves to March 1.
		calendar.add(Calendar.YEAR, addYear);
		calendar.add(Calendar.MONTH, addMonth);
		calendar.add(Calendar.DAY_OF_MONTH, addDay);
		calendar.add(Calendar.HOUR_OF_DAY, addHour);
		return new SimpleDateFormat(destFormat == null ? DEFAULT_FORMAT : destFormat, Locale.getDefault()).format(calendar.getTime());
	}

	/**
	 * 当前时间，format 为 null 时用 DEFAULT_FORMAT
	 */
	public static String getNowDate(String format) {
		return new SimpleDateFormat(format == null ? DEFAULT_FORMAT : format, Locale.getDefault()).format(new Date());
	}

	/**
	 * 星期几：星期一为 1 …… 星期日为 7
	 */
	public static int getWeek(Calendar calendar) {
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		// Calendar numbers Sunday 1 to Saturday 7; Sunday maps to 7 and the rest shift down by
		// one, so Monday (2) becomes 1.
		return day == Calendar.SUNDAY ? 7 : day - 1;
	}

	/**
	 * 日期是否早于今年
	 */
	public static boolean isLastYear(String date, String format) {
		Date d = parseDate(date, format);
		if (d == null) {
			return false;
		}
		Calendar calendar = Calendar.getInstance();
		// The current year is read before setTime overwrites the calendar.
		int thisYear = calendar.get(Calendar.YEAR);
		calendar.setTime(d);
		return calendar.get(Calendar.YEAR) < thisYear;
	}

	/**
	 * 新闻时间的相对显示：刚刚、x分钟前、x小时前、昨天、x天前；一周以前或解析失败时按 format 显示
	 */
	public static String newsdays(String date, String format, Context context) {
		Date d = parseDate(date, format);
		if (d == null) {
			return date;
		}
		long diff = System.currentTimeMillis() - d.getTime();
		long minute = 60 * 1000L;
		long hour = 60 * minute;
		long day = 24 * hour;
		// A future date (negative difference) is shown formatted instead of relative.
		if (diff < 0) {
			return new SimpleDateFormat(format == null ? DEFAULT_FORMAT : format, Locale.getDefault()).format(d);
		}
		if (diff < minute) {
			return context.getString(R.string.justmoment);
		}
		if (diff < hour) {
			// Whole units are truncated: a difference of 150 seconds gives 2 followed by the
			// minutes and before strings.
			return (diff / minute) + context.getString(R.string.minutes) + context.getString(R.string.morebefore);
		}
		if (diff < day) {
			return (diff / hour) + context.getString(R.string.hours) + context.getString(R.string.morebefore);
		}
		// Anything from 24 to 48 hours shows as yesterday, whatever the calendar day; 2 to 6 days
		// give the day count, e.g. 80 hours gives 3.
		if (diff < 2 * day) {
			return context.getString(R.string.yesterday);
		}
		if (diff < 7 * day) {
			return (diff / day) + context.getString(R.string.day) + context.getString(R.string.morebefore);
		}
		return new SimpleDateFormat(format == null ? DEFAULT_FORMAT : format, Locale.getDefault()).format(d);
	}
}
