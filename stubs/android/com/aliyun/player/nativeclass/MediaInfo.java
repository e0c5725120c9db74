// Stand-in for the AliPlayer SDK (not served): what the player knows about the current media.
package com.aliyun.player.nativeclass;

public class MediaInfo {

    private final int duration;

    public MediaInfo(int duration) {
        this.duration = duration;
    }

    /** Length of the media in milliseconds. */
    public int getDuration() {
        return duration;
    }
}
