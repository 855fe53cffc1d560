package org.dortador.project;

public final class R {
  public static final class color {
    public static int tedd_bg = 2131099740;
    public static int tedd_primary = 2131099741;
  }
  public static final class drawable {
    public static int ic_launcher_background = 2131230816;
    public static int ic_launcher_foreground = 2131230817;
  }
  public static final class mipmap {
    public static int ic_launcher = 2131558400;
    public static int ic_launcher_round = 2131558401;
  }
  public static final class string {
    public static int app_name = 2131623966;
  }
  public static final class style {
    public static int Theme_Tedd = 2131689742;
    public static int Theme_Tedd_Splash = 2131689743;
  }
  public static final class xml {
    public static int data_extraction_rules = 2131820544;
    public static int share_paths = 2131820546;
  }
}
