package com.lanveren.prevention;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;
import com.lanveren.prevention.bean.LoginResult;
import com.lanveren.prevention.bean.User;
import com.lanveren.prevention.common.APIClient;

import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;
import retrofit2.Response;
import stub.backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: one stand-in backend for the test JVM, the app pointed at it through its customize-API
 * setting, a login as LoginActivity does it, and waiting for the app's Rx calls to come back to the main thread.
 */
public final class TestSupport {
    /**
     * One backend per test JVM; port 0 lets the system pick a free port.
     */
    private static BackendServer server;
    /**
     * Robolectric gives each test a fresh Application, so providers and permissions are set up
     * again whenever it changes.
     */
    private static Application providersInstalledFor;

    private TestSupport() {
    }

    /**
     * Starts the stand-in backend once and points the app at it. The user has granted the permissions every screen
     * asks for on resume (BaseActivity.needPermissions), so no permission screen comes between a test and its taps.
     */
    public static synchronized BackendServer backend() {
        if (server == null) {
            try {
                // Started lazily under the class lock, so concurrent first callers share one
                // server.
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in backend did not start", e);
            }
        }
        Application application = RuntimeEnvironment.getApplication();
        if (providersInstalledFor != application) {
            // Robolectric does not install the manifest's content providers; Android would.
            Robolectric.setupContentProvider(ChuckContentProvider.class, application.getPackageName() + ".chuck.provider");
            providersInstalledFor = application;
            shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        }
        // ButterKnife re-arms its click guard by a post to the main looper; a test that ended before that post ran
        // must not leave the next test's taps ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Written on every call because each fresh application starts with empty preferences;
        // commit writes synchronously, so nothing is left pending when the test ends.
        application.getSharedPreferences(AppPreference.PREF_NAME, 0).edit()
                .putString(AppPreference.KEY_CUSTOMIZE_API, server.baseUrl()).commit();
        return server;
    }

    /** Logs in through the app's own ApiService and keeps the user as the login screen does. */
    public static User login(String account, String password) throws Exception {
        backend();
        // blockingFirst waits on the calling thread for the first emission, so no looper pumping
        // is needed here.
        Response<ResponseBody> response = APIClient.getInstance().getApiService().login(account, password).blockingFirst();
        // string() reads and closes the body.
        LoginResult result = new Gson().fromJson(response.body().string(), LoginResult.class);
        assertTrue("login refused: " + result.message, "success".equals(result.status));
        User user = result.data;
        // The map sits on the result rather than the user, and account and password are not in the
        // answer, so they are copied in before saving.
        user.map = result.map;
        user.accountName = account;
        user.pwd = password;
        user.save();
        return user;
    }

    /** Runs the main looper until the condition holds (Rx answers arrive from io threads), at most 10 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Deadline of 10 000 ms from now.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Callbacks posted from io threads run only when the main looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            // A short pause gives io threads time to answer without spinning.
            Thread.sleep(20);
        }
        // One last run after the deadline, so an answer that arrived during the final sleep still
        // counts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in 10 s", condition.call());
    }
}
