// Stand-in for the ArcFace demo module (not served): the face check screen. Nothing here can
// recognise a face (no activated engine), so it only says so; leaving it returns RESULT_CANCELED,
// never the app's "recognised" result.
package com.arcsoft.arcfacedemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class RegisterAndRecognizeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("人脸识别不可用：人脸识别引擎未激活");
        setContentView(message);
    }
}
