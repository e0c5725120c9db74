/*
 * Shows the screen that CustomActivityOnCrash opens after an uncaught crash, and reads everything
 * it needs from the Intent the library built. initView hides the toolbar's title and home
 * affordances. initData sets the restart button either to relaunch the configured restart activity
 * or just to close, logs the full error report, and offers a details dialog with a share action
 * only when the intent allows details. No state is kept between calls, and each handler reads the
 * crash intent again.
 */
package com.lanveren.prevention.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.socks.library.KLog;
import com.lanveren.prevention.R;

public class ErrorActivity extends BaseActivity {
    @BindView(R.id.tv_tool_title)
    TextView tv_tool_title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @Override
    protected void initListener() {
    }

    @Override
    protected int inflateView() {
        // Layout id handed to BaseActivity through this hook; the views bound above and looked up
        // in initData must exist in it.
        return R.layout.activity_error;
    }

    /**
     * setDefaultDisplayHomeAsUpEnabled is a restricted support-library API, so the lint warning
     * for it is suppressed here.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        // setSupportActionBar just ran, so getSupportActionBar returns the toolbar's bar. Title
        // and home/up are all turned off, which leaves the error screen with no way back except
        // its own buttons.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    @Override
    protected void initData() {


        Button restartButton = findViewById(R.id.error_activity_restart_button);
        // Null when the crash configuration names no restart activity; the branch below chooses
        // the button's behaviour from that.
        final Class<? extends Activity> restartActivityClass = CustomActivityOnCrash.getRestartActivityClassFromIntent(getIntent());
        if (restartActivityClass != null) {
            //配置了重启的activity，则可以重启
            restartButton.setText(R.string.error_activity_restart_app);
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ErrorActivity.this, restartActivityClass);
                    // finish() only marks the screen for closing, so startActivity still runs from
                    // this context, and the error screen is not left under the restarted one.
                    finish();
                    startActivity(intent);
                }
            });
        } else {
            //其他情况直接finish结束掉
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // The full report is written to the log at error level every time this screen opens,
        // whether or not the details button is shown.
        String allErrorDetailsFromIntent = CustomActivityOnCrash.getAllErrorDetailsFromIntent(ErrorActivity.this, getIntent());
        KLog.e(allErrorDetailsFromIntent);
        Button moreInfoButton = findViewById(R.id.error_activity_more_info_button);
        // The intent carries the flag for whether details may be shown; when it is false the
        // more-info button is removed below.
        if (CustomActivityOnCrash.isShowErrorDetailsFromIntent(getIntent())) {
            moreInfoButton.setOnClickListener(new View.OnClickListener() {
                // Builds the dialog with the full report as its message; the close button gets a
                // null listener, which still dismisses the dialog.
                @Override
                public void onClick(View v) {
                    //弹出错误详情对话框，点击发送按钮可分享错误信息
                    TextView textView =
                            new AlertDialog.Builder(ErrorActivity.this)
                                    .setTitle(R.string.error_activity_error_details_title)
                                    .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(ErrorActivity.this, getIntent()))
                                    .setPositiveButton(R.string.error_activity_error_details_close, null)
                                    .setNegativeButton(R.string.error_activity_error_details_send, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                // Shares the report as plain text through the system
                                                // chooser; if starting it throws, the exception is
                                                // caught and a short toast is shown instead.
                                                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                                                                .setType("text/plain")
                                                                .putExtra(Intent.EXTRA_TEXT, CustomActivityOnCrash.getAllErrorDetailsFromIntent(ErrorActivity.this, getIntent()))
                                                        , getString(R.string.error_activity_error_details_send)));
                                            } catch (Exception e) {
                                                Toast.makeText(ErrorActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                                    .show()
                                    .findViewById(android.R.id.message);
                    // The message view exists only after show() has built the dialog, which is why
                    // it is looked up from the shown dialog. getDimension returns pixels.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.customactivityoncrash_error_activity_error_details_text_size));
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the button takes no space in the layout when details
            // are off.
            moreInfoButton.setVisibility(View.GONE);
        }

    }

    @Override
    protected void trackingScreen() {

    }

}
