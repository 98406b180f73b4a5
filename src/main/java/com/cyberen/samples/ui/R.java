package com.cyberen.samples.ui;

public final class R {
	public static final class style {
		public static final int AppBaseTheme=0x7f0c0000;
		public static final int AppTheme=0x7f0c0001;
	}
	public static final class id {
		public static final int ad_view=0x7f0e0217;
		public static final int browserBackButton=0x7f0e0365;
		public static final int browserCloseButton=0x7f0e0368;
		public static final int browserForwardButton=0x7f0e0366;
		public static final int browserRefreshButton=0x7f0e0367;
		public static final int divider=0x7f0e035A;
		public static final int linearLayout1=0x7f0e0364;
		public static final int relativeLayout1=0x7f0e0363;
		public static final int sonic_ad_container=0x7f0e0355;
		public static final int sonic_content_list=0x7f0e035C;
		public static final int sonic_content_list_background_image=0x7f0e0356;
		public static final int sonic_content_list_description=0x7f0e0359;
		public static final int sonic_content_list_description_bg=0x7f0e0358;
		public static final int sonic_content_list_title=0x7f0e0357;
		public static final int sonic_content_loading_layout=0x7f0e035E;
		public static final int sonic_content_loading_progressbar=0x7f0e035F;
		public static final int sonic_content_navigator_header=0x7f0e035B;
		public static final int sonic_content_video_surface=0x7f0e035D;
		public static final int sonic_content_web_title=0x7f0e0361;
		public static final int sonic_content_web_view=0x7f0e0362;
		public static final int sonic_content_web_view_header=0x7f0e0360;
		public static final int webView=0x7f0e0369;
	}
	public static final class string {
		public static final int app_name=0x7f0700f1;
	}
	public static final class drawable {
		public static final int bkgrnd=0x7f02001D;
		public static final int close=0x7f02004E;
		public static final int ic_launcher=0x7f0200CE;
		public static final int leftarrow=0x7f0201A1;
		public static final int refresh=0x7f0201FA;
		public static final int rightarrow=0x7f0201FB;
	}
	public static final class layout {
		public static final int main=0x7f030085;
		public static final int sonic_ad_layout=0x7f0300D6;
		public static final int sonic_content_list_item_layout=0x7f0300D7;
		public static final int sonic_content_navigator_layout=0x7f0300D8;
		public static final int sonic_content_video_player_layout=0x7f0300D9;
		public static final int sonic_content_web_view_layout=0x7f0300DA;
		public static final int sonic_mraid_browser=0x7f0300DB;
	}

}
