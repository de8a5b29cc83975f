package com.syvovio.chcalendar;

public final class R {
    public static final class anim {
        public static final int push_down_in=0x7f040000;
        public static final int push_down_out=0x7f040001;
        public static final int push_up_in=0x7f040002;
        public static final int push_up_out=0x7f040003;
    }
    public static final class array {
        public static final int animal=0x7f080007;
        public static final int chinesename=0x7f080000;
        public static final int cycMonthF=0x7f080004;
        public static final int gan=0x7f080005;
        public static final int lunarMonthTop=0x7f080008;
        public static final int lunarSolar=0x7f080001;
        public static final int lunarholiday=0x7f080002;
        public static final int solarholiday=0x7f080003;
        public static final int week=0x7f080009;
        public static final int zhi=0x7f080006;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int dark_grey=0x7f060000;
        public static final int light_grey=0x7f060003;
        public static final int orange=0x7f060001;
        public static final int white=0x7f060002;
        public static final int year_grey=0x7f060004;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int back_choose_selectoe=0x7f020001;
        public static final int back_choose_selector_en=0x7f020002;
        public static final int back_en=0x7f020003;
        public static final int back_s=0x7f020004;
        public static final int bg=0x7f020005;
        public static final int bg_common=0x7f020006;
        public static final int bg_en=0x7f020007;
        public static final int current=0x7f020008;
        public static final int down_choose=0x7f020009;
        public static final int down_choose_selector=0x7f02000a;
        public static final int down_default=0x7f02000b;
        public static final int huangli_bg=0x7f02000c;
        public static final int ic_action_search=0x7f02000d;
        public static final int ic_launcher=0x7f02000e;
        public static final int month_choose_selector=0x7f02000f;
        public static final int month_s=0x7f020010;
        public static final int no_week=0x7f020011;
        public static final int others=0x7f020012;
        public static final int rili_bg=0x7f020013;
        public static final int up_choose=0x7f020014;
        public static final int up_choose_selector=0x7f020015;
        public static final int up_default=0x7f020016;
        public static final int week=0x7f020017;
        public static final int year_choose_selector=0x7f020018;
        public static final int year_s=0x7f020019;
    }
    public static final class id {
        public static final int Base=0x7f0b0014;
        public static final int Mon=0x7f0b000e;
        public static final int backimg=0x7f0b0009;
        public static final int calendar=0x7f0b0010;
        public static final int cell=0x7f0b0011;
        public static final int cell_g=0x7f0b0013;
        public static final int cell_l=0x7f0b0012;
        public static final int context=0x7f0b000f;
        public static final int down=0x7f0b0004;
        public static final int down_m=0x7f0b0008;
        public static final int ji=0x7f0b001f;
        public static final int ji1=0x7f0b0020;
        public static final int ji2=0x7f0b0021;
        public static final int ji3=0x7f0b0022;
        public static final int ji4=0x7f0b0023;
        public static final int ji5=0x7f0b0024;
        public static final int text1=0x7f0b0015;
        public static final int text2=0x7f0b0016;
        public static final int text3=0x7f0b0017;
        public static final int text4=0x7f0b0018;
        public static final int today=0x7f0b000a;
        public static final int today_date=0x7f0b000b;
        public static final int today_week=0x7f0b000c;
        public static final int toplunar=0x7f0b0000;
        public static final int topmonth=0x7f0b0007;
        public static final int topmonth_p=0x7f0b0005;
        public static final int topyear=0x7f0b0003;
        public static final int topyear_p=0x7f0b0001;
        public static final int up=0x7f0b0002;
        public static final int up_m=0x7f0b0006;
        public static final int week=0x7f0b000d;
        public static final int yi=0x7f0b0019;
        public static final int yi1=0x7f0b001a;
        public static final int yi2=0x7f0b001b;
        public static final int yi3=0x7f0b001c;
        public static final int yi4=0x7f0b001d;
        public static final int yi5=0x7f0b001e;
    }
    public static final class layout {
        public static final int calendar=0x7f030000;
        public static final int calendar_cell=0x7f030001;
        public static final int widget_layout=0x7f030002;
        public static final int widget_layout1=0x7f030003;
    }
    public static final class menu {
        public static final int ch_calendar=0x7f0a0000;
    }
    public static final class string {
        public static final int Friday=0x7f070011;
        public static final int Monday=0x7f07000d;
        public static final int Saturday=0x7f070012;
        public static final int Sunday=0x7f070013;
        public static final int Thursday=0x7f070010;
        public static final int Tuesday=0x7f07000e;
        public static final int Wednesday=0x7f07000f;
        public static final int app_name=0x7f070000;
        public static final int chineseDateFormat=0x7f070004;
        public static final int chushi=0x7f070003;
        public static final int chuyi=0x7f070009;
        public static final int cut=0x7f070014;
        public static final int day=0x7f070007;
        public static final int ji=0x7f070019;
        public static final int ji_status=0x7f07001b;
        public static final int leftbracket=0x7f07000b;
        public static final int lunar=0x7f070008;
        public static final int lunarstart=0x7f07000a;
        public static final int month=0x7f070006;
        public static final int rightbracket=0x7f07000c;
        public static final int title_activity_ch_calendar=0x7f070001;
        public static final int today=0x7f070002;
        public static final int widget_text1=0x7f070015;
        public static final int widget_text3=0x7f070016;
        public static final int widget_text4=0x7f070017;
        public static final int year=0x7f070005;
        public static final int yi=0x7f070018;
        public static final int yi_status=0x7f07001a;
    }
    public static final class style {
        public static final int AppTheme=0x7f090000;
        public static final int Themeback=0x7f090002;
        public static final int backstyle=0x7f090004;
        public static final int noweek_g=0x7f09000a;
        public static final int noweek_l=0x7f09000b;
        public static final int othermonth_g=0x7f090006;
        public static final int othermonth_l=0x7f090007;
        public static final int today_g=0x7f09000d;
        public static final int today_l=0x7f09000c;
        public static final int topstyle=0x7f090001;
        public static final int upstyle=0x7f090003;
        public static final int week=0x7f09000e;
        public static final int week_g=0x7f090008;
        public static final int week_l=0x7f090009;
        public static final int weekstyle=0x7f090005;
    }
    public static final class xml {
        public static final int widget=0x7f050000;
    }
}
