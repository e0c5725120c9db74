// Stand-in for the AliPlayer SDK (not served): a media source given by its URL.
package com.aliyun.player.source;

public class UrlSource {

    private String uri;

    public void setUri(String uri) {
        this.uri = uri;
    }
}
