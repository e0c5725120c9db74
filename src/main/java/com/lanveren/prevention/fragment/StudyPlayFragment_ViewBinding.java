package com.lanveren.prevention.fragment;

import android.view.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.lanveren.prevention.R;

/**
 * Binds the player view by id. It is cleared on unbind, after which unbind may not be called
 * again.
 */
public class StudyPlayFragment_ViewBinding implements Unbinder {
  private StudyPlayFragment target;

  @UiThread
  public StudyPlayFragment_ViewBinding(StudyPlayFragment target, View source) {
    this.target = target;

    target.mAliyunVodPlayerView = Utils.findRequiredViewAsType(source, R.id.aliPlayerContainer, "field 'mAliyunVodPlayerView'", AliyunVodPlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyPlayFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAliyunVodPlayerView = null;
  }
}
