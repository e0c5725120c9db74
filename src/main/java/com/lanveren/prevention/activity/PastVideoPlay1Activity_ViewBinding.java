/*
 * Connects PastVideoPlay1Activity's camera view, video player view, title and time labels, test
 * button and list to views found by id under a root view. Clicks on the test button are passed to
 * the activity's onClick. unbind nulls these fields and removes the button's listener, and a
 * second call throws.
 */
package com.lanveren.prevention.activity;

import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.wonderkiln.camerakit.CameraView;
import com.lanveren.prevention.R;

public class PastVideoPlay1Activity_ViewBinding implements Unbinder {
  private PastVideoPlay1Activity target;

  private View goToTestClickView;

  public PastVideoPlay1Activity_ViewBinding(PastVideoPlay1Activity target) {
    // Searches for ids under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PastVideoPlay1Activity_ViewBinding(final PastVideoPlay1Activity target, View source) {
    this.target = target;

    View view;
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'cameraView'", CameraView.class);
    target.mAliyunVodPlayerView = Utils.findRequiredViewAsType(source, R.id.aliPlayerContainer, "field 'mAliyunVodPlayerView'", AliyunVodPlayerView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    // The test button is kept as a View so that the same instance receives the listener, is cast
    // for the field, and can be detached in unbind.
    view = Utils.findRequiredView(source, R.id.goToTest, "field 'goToTest' and method 'onClick'");
    target.goToTest = Utils.castView(view, R.id.goToTest, "field 'goToTest'", TextView.class);
    goToTestClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PastVideoPlay1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraView = null;
    target.mAliyunVodPlayerView = null;
    target.titleName = null;
    target.timeTv = null;
    target.goToTest = null;
    target.recyclerView = null;

    // Detaching the listener stops the button from calling back into the activity after unbinding.
    goToTestClickView.setOnClickListener(null);
    goToTestClickView = null;
  }
}
