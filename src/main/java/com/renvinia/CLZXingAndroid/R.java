package com.renvinia.CLZXingAndroid;

public final class R {

	private R() {
		// utility class
	}

	public static final class id {

		private id() {
		}

		public static int decode = 2131296644;
		public static int decode_succeeded = 2131296646;
		public static int decode_failed = 2131296645;
		public static int quit = 2131297254;
		public static int restart_preview = 2131297277;
		public static int return_scan_result = 2131297279;
		public static int launch_product_query = 2131296962;

		public static int view_finder = 2131297675;

		public static int activity_capture_viewfinderview = 2131296332;
		public static int capture_viewfinderview = 2131296473;
		public static int activity_capture_surfaceview = 2131296331;
		public static int capture_textureview = 2131296472;
		public static int rootFrameLayout = 2131297297;
	}

	public static final class layout {

		private layout() {
		}

		public static int activity_capture = 2131492894;
		public static int fragment_capture = 2131493166;
		public static int fragment_camera = 2131493164;
	}

	public static final class string {

		private string() {
		}

		public static int app_name = 2131820575;
	}

	public static final class color {

		private color() {
		}

		public static int transparent = 2131034549;
		public static int result_view = 2131034497;
		public static int viewfinder_mask = 2131034589;
		public static int possible_result_points = 2131034471;
		public static int result_points = 2131034495;
		public static int status_text = 2131034522;
		public static int result_text = 2131034496;
		public static int result_minor_text = 2131034494;
		public static int encode_view = 2131034312;
		public static int contents_text = 2131034251;
		public static int viewfinder_laser = 2131034588;
	}

	public static final class dimen {

		private dimen() {
		}

		public static int standard_padding = 2131100082;
		public static int half_padding = 2131099810;
	}

	public static final class style {
		private style() {
		}

		public static int CaptureTheme = 2131886320;
	}
}
