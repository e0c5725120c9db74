// Stand-in for PictureSelector 2.x's RxPermissions (not served): asks Android for runtime
// permissions and emits once whether all of them are granted. Already granted: emits true at
// once. Otherwise the system request is made and the check is repeated when the activity resumes
// after the permission dialog closes.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;

public class RxPermissions {

    private static final int REQUEST_CODE = 0x2A5;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * RxPermissions gets the answer through a hidden fragment's onRequestPermissionsResult; this
     * stub never sees that callback and instead checks the grants again the next time the same
     * activity resumes.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            if (allGranted(permissions)) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            final Application application = activity.getApplication();
            final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity a) {
                    if (a == activity) {
                        application.unregisterActivityLifecycleCallbacks(this);
                        emitter.onNext(allGranted(permissions));
                        emitter.onComplete();
                    }
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    if (a == activity) {
                        application.unregisterActivityLifecycleCallbacks(this);
                        emitter.onComplete();
                    }
                }

                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }
            };
            application.registerActivityLifecycleCallbacks(callbacks);
            emitter.setCancellable(() -> application.unregisterActivityLifecycleCallbacks(callbacks));
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
