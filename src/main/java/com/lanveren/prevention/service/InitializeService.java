/*
 * Runs app startup work on the IntentService worker thread. When started with
 * ACTION_INIT_WHEN_APP_CREATE, it sets ErrorActivity as the crash screen, installs the crash
 * handler and calls AppEnv.init. Intents with any other action do nothing.
 */
package com.lanveren.prevention.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.lanveren.prevention.AppEnv;
import com.lanveren.prevention.activity.ErrorActivity;

/**
 * 在子线程中进行一些初始化操作
 *
 */
public class InitializeService extends IntentService {
    public static final String ACTION_INIT_WHEN_APP_CREATE = "com.lanveren.waterspa.initialize";

    public InitializeService() {
        super("InitializeService");
    }

    private void performInit() {
        CustomActivityOnCrash.setErrorActivityClass(ErrorActivity.class);
        CustomActivityOnCrash.install(this);
        AppEnv.init();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (ACTION_INIT_WHEN_APP_CREATE.equals(intent.getAction())) {
            performInit();
        }
    }
}
