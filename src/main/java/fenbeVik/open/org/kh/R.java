package fenbeVik.open.org.kh;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f04000f;
        public static final int candidate_background=0x7f040007;
        public static final int candidate_normal=0x7f040004;
        public static final int candidate_other=0x7f040006;
        public static final int candidate_recommended=0x7f040005;
        public static final int color1=0x7f04000c;
        public static final int color_blue_light=0x7f04000a;
        public static final int color_gray=0x7f040009;
        public static final int first_WinTitleColor=0x7f040013;
        public static final int gray74=0x7f04000d;
        public static final int headerIcon_bg=0x7f040011;
        public static final int key_popup=0x7f040008;
        public static final int loading_color=0x7f04000e;
        public static final int main_color=0x7f040000;
        public static final int progress_color=0x7f040012;
        public static final int red=0x7f040010;
        public static final int second_WinTitleColor=0x7f040014;
        public static final int second_color=0x7f040003;
        public static final int test_color=0x7f04000b;
        public static final int title_color=0x7f040001;
        public static final int title_color1=0x7f040002;
    }
    public static final class dimen {
        public static final int candidate_font_height=0x7f050002;
        public static final int candidate_vertical_padding=0x7f050003;
        public static final int key_height=0x7f050000;
        public static final int key_width=0x7f050001;
    }
    public static final class drawable {
        public static final int fenbevik=0x7f020000;
        public static final int ic_menu_search=0x7f020001;
        public static final int previous=0x7f020002;
        public static final int previous1=0x7f020003;
        public static final int splashscreen=0x7f020004;
        public static final int windowtitle_color=0x7f020005;
    }
    public static final class id {
        public static final int DMessage=0x7f090004;
        public static final int Dialog_loading=0x7f090000;
        public static final int Dialog_textview=0x7f090005;
        public static final int appIcon=0x7f090001;
        public static final int btnNo=0x7f090008;
        public static final int btnYes=0x7f090007;
        public static final int dMessage=0x7f090006;
        public static final int definition=0x7f090014;
        public static final int dtitle=0x7f090002;
        public static final int headerImg=0x7f090010;
        public static final int headerImgPre=0x7f09000f;
        public static final int headerTitle=0x7f090011;
        public static final int icon=0x7f09000e;
        public static final int layoutwebview=0x7f090009;
        public static final int mainlayout=0x7f09000a;
        public static final int menu_settings=0x7f090016;
        public static final int proDialog=0x7f090003;
        public static final int rich_text=0x7f09000c;
        public static final int searcht=0x7f09000b;
        public static final int webdef=0x7f090015;
        public static final int webviewword=0x7f090013;
        public static final int window_title=0x7f09000d;
        public static final int word=0x7f090012;
    }
    public static final class layout {
        public static final int dialog_loading=0x7f030000;
        public static final int dialog_textview=0x7f030001;
        public static final int list=0x7f030002;
        public static final int main=0x7f030003;
        public static final int test=0x7f030004;
        public static final int window_title=0x7f030005;
        public static final int word=0x7f030006;
    }
    public static final class menu {
        public static final int activity_main=0x7f080000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int app_title=0x7f060002;
        public static final int btnCancel=0x7f06000a;
        public static final int btnNo=0x7f060006;
        public static final int btnOK=0x7f060009;
        public static final int btnYes=0x7f060005;
        public static final int exit_text=0x7f060004;
        public static final int internet_checking=0x7f060008;
        public static final int keyboard_text=0x7f060007;
        public static final int loading_text=0x7f060003;
        public static final int menu_settings=0x7f06000b;
        public static final int search=0x7f060001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int customTheme=0x7f070002;

		public static final int myTextStyle=0x7f070006;

		public static final int CustomWindowTitleBackground=0x7f070003;
		public static final int CustomTheme=0x7f070004;
		public static final int FullHeightDialog=0x7f070005;
    }
}
