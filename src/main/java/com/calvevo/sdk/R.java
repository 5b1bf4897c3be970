package com.calvevo.sdk;

public final class R {
	public static final class string {
		public static final int calvevo_appkey = 2131100189;
	}
}
