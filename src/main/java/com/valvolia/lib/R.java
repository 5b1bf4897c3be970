package com.valvolia.lib;

/** Automatically generated file. DO NOT MODIFY 

 */
public final class R {

	public static final class dimen {

		public static final int activity_horizontal_margin = 0x7f080005;

		public static final int activity_vertical_margin = 0x7f080006;

	}

	public static final class layout {

		public static final int activity_main = 0x7f030085;

	}

	public static final class string {

		public static final int action_settings = 0x7f060056;

		public static final int app_name = 0x7f06005d;

		public static final int delete_failed = 0x7f0600cc;

		public static final int delete_sucess = 0x7f0600cd;

		public static final int hello_world = 0x7f060100;

		public static final int login_failed = 0x7f060138;

		public static final int login_sucess = 0x7f06013a;

		public static final int logout_failed = 0x7f06013b;

		public static final int logout_sucess = 0x7f06013c;

		public static final int mkdirs_failed = 0x7f060145;

		public static final int mkdirs_sucess = 0x7f060146;

	}

	public static final class style {

		public static final int AppBaseTheme = 0x7f09000b;

		public static final int AppTheme = 0x7f09009f;

	}

	public static final class menu {

		public static final int main = 0x7f0e0001;

	}

	public static final class id {

		public static final int aaaaaaa = 0x7f0c01c8;

		public static final int action_settings = 0x7f0c03d6;

	}

}
