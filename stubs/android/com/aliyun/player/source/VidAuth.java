// Stand-in for the AliPlayer SDK (not served): a media source given by video id and play auth.
package com.aliyun.player.source;

public class VidAuth {

    private String vid;
    private String playAuth;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }
}
