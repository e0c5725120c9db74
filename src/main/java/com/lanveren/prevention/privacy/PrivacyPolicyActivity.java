/*
 * Shows the privacy policy by filling the shared agreement layout with the privacy_tips_key2 title
 * and the privacy_policy_content text; TermsActivity fills the same layout with other strings.
 */
package com.lanveren.prevention.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lanveren.prevention.R;

/**
 * 隐私政策
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ((TextView) findViewById(R.id.tv_agreement_title)).setText(R.string.privacy_tips_key2);
        ((TextView) findViewById(R.id.tv_agreement)).setText(R.string.privacy_policy_content);
    }
}
