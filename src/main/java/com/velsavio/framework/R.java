package com.velsavio.framework;

public final class R
{
	public static final class dimen
	{
		public static final int activity_horizontal_margin=0x7f050000;
		public static final int activity_vertical_margin=0x7f050001;
	}
	public static final class drawable
	{
		public static final int border_signed=0x7f020001;
		public static final int border_unsign=0x7f020002;
		public static final int btn_bg=0x7f020003;
		public static final int btn_jiantoul=0x7f020004;
		public static final int btn_jiantour=0x7f020005;
		public static final int btn_normal=0x7f020006;
		public static final int btn_pressed=0x7f020007;
		public static final int close=0x7f02000a;
		public static final int dialog_bg=0x7f02000e;
		public static final int diamond=0x7f02000f;
		public static final int dot_focused=0x7f020010;
		public static final int dot_normal=0x7f020011;
		public static final int ic_empty=0x7f020065;
		public static final int ic_error=0x7f020066;
		public static final int ic_launcher=0x7f020067;
		public static final int ic_signed=0x7f020068;
		public static final int ic_stub=0x7f020069;
		public static final int ic_unsign=0x7f02006a;
		public static final int light=0x7f02006d;
		public static final int loading1=0x7f02006e;
		public static final int loading2=0x7f02006f;
		public static final int loading3=0x7f020070;
		public static final int progress_bg=0x7f02007c;
		public static final int progress_bottom=0x7f02007d;
		public static final int progress_top=0x7f02007e;
		public static final int reward_boder_green=0x7f020080;
		public static final int reward_border_dark=0x7f020081;
		public static final int reward_border_font=0x7f020082;
		public static final int window_bg=0x7f020089;
	}
	public static final class string
	{
		public static final int _cancel=0x7f060001;
		public static final int _i_know=0x7f060003;
		public static final int app_name=0x7f060000;
		public static final int descr_image=0x7f060002;
	}
	public static final class layout
	{
		public static final int cancel_dialog=0x7f030000;
		public static final int gg_dialog_layout=0x7f030003;
		public static final int item_pager_image=0x7f030004;
	}
	public static final class id
	{
		public static final int id_btn_know=0x7f09000a;
		public static final int id_cancel=0x7f090001;
		public static final int id_dots_container=0x7f090009;
		public static final int id_viewpager_container=0x7f090008;
		public static final int image=0x7f09000b;
		public static final int imgloading=0x7f090000;
		public static final int loading=0x7f09000c;
	}
	public static final class style
	{
		public static final int AppBaseTheme=0x7f070000;
		public static final int AppTheme=0x7f070001;

		public static final int Translucent_NoTitle=0x7f070002;
	}
	public static final class anim
	{
		public static final int light_anim=0x7f040000;
		public static final int loading_ainm=0x7f040001;
	}
}
