/*
 * Callbacks for download outcomes, states and progress, with one method for each.
 */
package com.lanveren.prevention.utils;

/**
 * 下载接口回调
 */
public interface DownLoadListener {
    void success();

    void fail();

    void downloading();

    void pending();

    void pause();

    void getProgress(int progress);
}
