package com.engine.platformsystemaos;

public final class R {
	private R() {}
	public static final class drawable
	{
		private drawable() {}
		
		public static int graybox = 2131165299;
		public static int bg_transparent = 2131165267;
		public static int round = 2131165323;
		public static int google_play_badge = 2131165295;
		public static int ic_launcher = 2131165306;
		public static int action_bar = 2131165263;

	}
	
	public static final class id
	{
		private id() {}
		
		public static int ad_stars = 	2131230793;
		public static int ad_headline = 2131230791;
		public static int ad_advertiser = 2131230787;
		public static int ad_media = 2131230792;
		public static int ad_app_icon = 2131230788;
		public static int textView = 2131231039;
		public static int ad_body = 2131230789;
		public static int ad_call_to_action = 2131230790;
	}
	
	public static final class layout
	{
		private layout() {}
		
		public static int ad_unified = 2131427356;
	}
	
	
	public static final class string
	{
		private string() {}
		
		public static int gamehelper_sign_in_failed = 2131558469;
		public static int gamehelper_app_misconfigured = 2131558467;
		public static int gamehelper_license_failed = 2131558468;
        public static int gamehelper_unknown_error = 2131558470;
	}
	
	public static final class style
	{
		private style() {}
		
		public static int AppBaseTheme = 2131623941;
		public static int AppTheme = 2131623942;
		public static int AppTheme_AdAttribution = 2131623943;
	}
}
