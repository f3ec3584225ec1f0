/*
 * Colour constants for the player, worked out once when the class loads. ACCENT copies
 * ThemeColorHelper.themeColor at that moment, so later changes to it do not reach ACCENT.
 */
package app.player.theme;

import android.graphics.Color;

import res.theme.ThemeColorHelper;

public class ThemeColors {
    //颜色

    // 风格颜色
    public static final int LIGHT_GREY = Color.parseColor("#c3c3c3");
    public static final int GREY = Color.parseColor("#999999");
    public static final int ACCENT= ThemeColorHelper.themeColor;
}
