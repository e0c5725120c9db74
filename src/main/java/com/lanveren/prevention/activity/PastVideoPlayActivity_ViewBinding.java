/*
 * Binds PastVideoPlayActivity's camera view, Aliyun player view, title, time text and recycler
 * view into the activity's fields. It also attaches a debounced click listener to goToTest that
 * forwards to target.onClick. goToTest is not stored in any field of the activity; this binder
 * keeps it only so unbind can detach the listener. unbind nulls the five fields and the listener,
 * and a second call throws.
 */
package com.lanveren.prevention.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.wonderkiln.camerakit.CameraView;
import com.lanveren.prevention.R;

public class PastVideoPlayActivity_ViewBinding<T extends PastVideoPlayActivity> implements Unbinder {
  protected T target;

  private View goToTestView;

  @UiThread
  public PastVideoPlayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'cameraView'", CameraView.class);
    target.mAliyunVodPlayerView = Utils.findRequiredViewAsType(source, R.id.aliPlayerContainer, "field 'mAliyunVodPlayerView'", AliyunVodPlayerView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The description names only a method, so the view fills no field on target; onClick receives
    // it and can tell it apart by id.
    view = Utils.findRequiredView(source, R.id.goToTest, "method 'onClick'");
    goToTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cameraView = null;
    target.mAliyunVodPlayerView = null;
    target.titleName = null;
    target.timeTv = null;
    target.recyclerView = null;

    // Detaching the listener drops its reference to target before the binder forgets the view.
    goToTestView.setOnClickListener(null);
    goToTestView = null;

    // After this, any further unbind call fails the null check above.
    this.target = null;
  }
}
