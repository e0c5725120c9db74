/*
 * Training-plan variant of the course player: initView reads a VideoList from the "bean" extra
 * instead of a single course, reuses the parent's initPlayer and play, lists the plan's courses
 * and starts the first one. initData is emptied so the parent's plan request never runs, and the
 * test button uses the plan's tcpId and name.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.VideoList;

import io.galvafen.library.common.UIHelper;

/**
 * 培训计划学习：播放计划里的课程，列出计划的全部课程，学完后进入该计划的考试
 */
public class PastVideoPlay1Activity extends PastVideoPlayActivity {
    @BindView(R.id.goToTest)
    TextView goToTest;

    private VideoList plan;

    @Override
    protected int inflateView() {
        return R.layout.activity_past_video_play1;
    }

    @Override
    protected void initView() {
        plan = (VideoList) getIntent().getSerializableExtra("bean");
        initPlayer();
        titleName.setText(plan.tpPlainName);
        timeTv.setText("时长：" + plan.kcLongStr);
        adapter.resetData(plan.trainKechengs);
        if (plan.trainKechengs != null && plan.trainKechengs.size() > 0) {
            play(plan.trainKechengs.get(0));
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    @OnClick({R.id.goToTest})
    public void onClick(View view) {
        // Without a tcpId no test opens; the toast says the plan has no test.
        if (TextUtils.isEmpty(plan.tcpId)) {
            UIHelper.toastMessage(this, "该计划没有考试");
            return;
        }
        Intent intent = new Intent(this, TestActivity.class);
        intent.putExtra("planId", plan.tcpId);
        intent.putExtra("planName", plan.tpPlainName);
        startActivity(intent);
    }
}
