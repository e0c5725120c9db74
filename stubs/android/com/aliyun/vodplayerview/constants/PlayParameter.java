// Stand-in for the AliPlayer vodplayerview module (not served): the demo's play parameters.
package com.aliyun.vodplayerview.constants;

public class PlayParameter {
    public static String PLAY_PARAM_URL = "";
}
