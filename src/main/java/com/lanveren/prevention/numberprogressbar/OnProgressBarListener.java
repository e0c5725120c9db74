/*
 * Callback that reports a progress bar's maximum and its current progress value.
 */
package com.lanveren.prevention.numberprogressbar;

/**
 * 进度条监听
 */
public interface OnProgressBarListener {
    void onProgressChange(int max, int progress);
}
