// Stand-in for Banner 1.4.x (not served): the style and indicator-position values Banner takes.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
