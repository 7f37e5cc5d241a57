package com.bellara.cascade;

public final class R {
	public static final class color {
		public static final int province_line_border = 2131296256;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 2131165189;
		public static final int activity_vertical_margin = 2131165190;
	}
	public static final class drawable {
		public static final int ic_launcher = 2130837615;
		public static final int wheel_bg = 2130837919;
		public static final int wheel_val = 2130837920;
	}
	public static final class id {
		public static final int action_settings = 2131100073;
	}
	public static final class menu {
		public static final int main = 2131427328;
	}
	public static final class string {
		public static final int app_name = 2131230726;
		public static final int action_settings = 2131230727;
		public static final int hello_world = 2131230728;
	}
	public static final class style {
		public static final int AppBaseTheme = 2131361792;
		/**
		 * Application theme.
		 */
		public static final int AppTheme = 2131361793;
	}
}
