package com.android.databinding.library;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int font=2130968850;

    public static final int fontProviderAuthority=2130968852;

    public static final int fontProviderCerts=2130968853;

    public static final int fontProviderFetchStrategy=2130968854;

    public static final int fontProviderFetchTimeout=2130968855;

    public static final int fontProviderPackage=2130968856;

    public static final int fontProviderQuery=2130968857;

    public static final int fontStyle=2130968858;

    public static final int fontWeight=2130968860;
  }

  public static final class bool {
    private bool() {}

    public static final int abc_action_bar_embed_tabs=2131034112;
  }

  public static final class color {
    private color() {}

    public static final int notification_action_color_filter=2131099957;

    public static final int notification_icon_bg_color=2131099958;

    public static final int ripple_material_light=2131100024;

    public static final int secondary_text_default_material_light=2131100028;
  }

  public static final class dimen {
    private dimen() {}

    public static final int compat_button_inset_horizontal_material=2131165275;

    public static final int compat_button_inset_vertical_material=2131165276;

    public static final int compat_button_padding_horizontal_material=2131165277;

    public static final int compat_button_padding_vertical_material=2131165278;

    public static final int compat_control_corner_material=2131165279;

    public static final int notification_action_icon_size=2131165435;

    public static final int notification_action_text_size=2131165436;

    public static final int notification_big_circle_margin=2131165437;

    public static final int notification_content_margin_start=2131165438;

    public static final int notification_large_icon_height=2131165439;

    public static final int notification_large_icon_width=2131165440;

    public static final int notification_main_column_padding_top=2131165441;

    public static final int notification_media_narrow_margin=2131165442;

    public static final int notification_right_icon_size=2131165443;

    public static final int notification_right_side_padding_top=2131165444;

    public static final int notification_small_icon_background_padding=2131165445;

    public static final int notification_small_icon_size_as_large=2131165446;

    public static final int notification_subtext_size=2131165447;

    public static final int notification_top_pad=2131165448;

    public static final int notification_top_pad_large_text=2131165449;
  }

  public static final class drawable {
    private drawable() {}

    public static final int notification_action_background=2131231327;

    public static final int notification_bg=2131231328;

    public static final int notification_bg_low=2131231329;

    public static final int notification_bg_low_normal=2131231330;

    public static final int notification_bg_low_pressed=2131231331;

    public static final int notification_bg_normal=2131231332;

    public static final int notification_bg_normal_pressed=2131231333;

    public static final int notification_icon_background=2131231334;

    public static final int notification_template_icon_bg=2131231335;

    public static final int notification_template_icon_low_bg=2131231336;

    public static final int notification_tile_bg=2131231337;

    public static final int notify_panel_notification_icon_bg=2131231338;
  }

  public static final class id {
    private id() {}

    public static final int action_container=2131296343;

    public static final int action_divider=2131296345;

    public static final int action_image=2131296346;

    public static final int action_text=2131296352;

    public static final int actions=2131296353;

    public static final int async=2131296417;

    public static final int blocking=2131296496;

    public static final int chronometer=2131296645;

    public static final int dataBinding;

    public static final int forever=2131296911;

    public static final int icon=2131297123;

    public static final int icon_group=2131297125;

    public static final int info=2131297256;

    public static final int italic=2131297291;

    public static final int line1=2131297415;

    public static final int line3=2131297417;

    public static final int normal=2131297867;

    public static final int notification_background=2131297872;

    public static final int notification_main_column=2131297873;

    public static final int notification_main_column_container=2131297874;

    public static final int right_icon=2131298215;

    public static final int right_side=2131298222;

    public static final int text=2131298542;

    public static final int text2=2131298544;

    public static final int time=2131298582;

    public static final int title=2131298602;

    static {
      dataBinding = 2131296759;
    }
  }

  public static final class integer {
    private integer() {}

    public static final int status_bar_notification_info_maxnum=2131361816;
  }

  public static final class layout {
    private layout() {}

    public static final int notification_action=2131493367;

    public static final int notification_action_tombstone=2131493368;

    public static final int notification_template_custom_big=2131493375;

    public static final int notification_template_icon_group=2131493376;

    public static final int notification_template_part_chronometer=2131493380;

    public static final int notification_template_part_time=2131493381;
  }

  public static final class string {
    private string() {}

    public static final int status_bar_notification_info_overflow=2131755836;
  }

  public static final class style {
    private style() {}

    public static final int TextAppearance_Compat_Notification=2131820840;

    public static final int TextAppearance_Compat_Notification_Info=2131820841;

    public static final int TextAppearance_Compat_Notification_Line2=2131820843;

    public static final int TextAppearance_Compat_Notification_Time=2131820846;

    public static final int TextAppearance_Compat_Notification_Title=2131820848;

    public static final int Widget_Compat_NotificationActionContainer=2131821026;

    public static final int Widget_Compat_NotificationActionText=2131821027;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] FontFamily=new int[] {2130968852, 2130968853, 2130968854, 2130968855, 2130968856, 2130968857};

    public static final int[] FontFamilyFont=new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130968850, 2130968858, 2130968859, 2130968860, 2130969418};

    public static final int FontFamilyFont_android_font=0;

    public static final int FontFamilyFont_android_fontStyle=2;

    public static final int FontFamilyFont_android_fontVariationSettings=4;

    public static final int FontFamilyFont_android_fontWeight=1;

    public static final int FontFamilyFont_android_ttcIndex=3;

    public static final int FontFamilyFont_font=5;

    public static final int FontFamilyFont_fontStyle=6;

    public static final int FontFamilyFont_fontVariationSettings=7;

    public static final int FontFamilyFont_fontWeight=8;

    public static final int FontFamilyFont_ttcIndex=9;

    public static final int FontFamily_fontProviderAuthority=0;

    public static final int FontFamily_fontProviderCerts=1;

    public static final int FontFamily_fontProviderFetchStrategy=2;

    public static final int FontFamily_fontProviderFetchTimeout=3;

    public static final int FontFamily_fontProviderPackage=4;

    public static final int FontFamily_fontProviderQuery=5;
  }
}
