package com.valrabex.leyogamehy.resources;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int icon = 0x7f070101;

    private drawable() {}
  }

  public static final class string {
    public static final int warrior_ad_id = 0x7f100132;

    public static final int wechat_app_id = 0x7f100133;

    private string() {}
  }
}
