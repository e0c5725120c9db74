package com.lanveren.prevention.maillist;

import android.support.v7.app.AppCompatActivity;

/** A plain activity that hosts a tab fragment through the support FragmentManager, as MainActivity does. */
public class HostActivity extends AppCompatActivity {
}
