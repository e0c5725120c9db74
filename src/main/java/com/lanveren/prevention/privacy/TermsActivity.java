/*
 * Fills the shared agreement layout with the privacy_tips_key1 title and the terms_content text,
 * following the same pattern as the privacy policy screen.
 */
package com.lanveren.prevention.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lanveren.prevention.R;

/**
 * 用户协议
 */
public class TermsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ((TextView) findViewById(R.id.tv_agreement_title)).setText(R.string.privacy_tips_key1);
        ((TextView) findViewById(R.id.tv_agreement)).setText(R.string.terms_content);
    }
}
