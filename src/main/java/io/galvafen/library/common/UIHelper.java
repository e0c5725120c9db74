/*
 * Shows toasts and one shared loading dialog from any thread. Every public call goes through
 * runOnMain, which runs the action at once on the main thread and otherwise posts it to a
 * main-looper Handler. The dialog and its message view live in static fields: doShowLoading reuses
 * the dialog for the same activity and otherwise replaces it, and doHideLoading clears both
 * fields. A loading request is dropped when the context does not lead to a live activity.
 */
package io.galvafen.library.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import io.galvafen.library.util.UIUtils;

/**
 * 全局 UI 辅助：Toast 与唯一的加载对话框
 */
public final class UIHelper {

    private static final String DEFAULT_LOADING_MSG = "加载中...";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Its owner is the activity set in createDialog. loadingText is the message view inside it,
     * and the two are set and cleared together.
     */
    private static Dialog loadingDialog;
    private static TextView loadingText;

    private UIHelper() {
    }

    public static void toastMessage(Context ctx, final String msg) {
        // The application context is used because the toast may run later through a posted action.
        // UIUtils.getContext is the fallback for a null context.
        final Context context = ctx != null ? ctx.getApplicationContext() : UIUtils.getContext();
        if (context == null || msg == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toastMessage(Context ctx, int resId) {
        Context context = ctx != null ? ctx : UIUtils.getContext();
        if (context == null) {
            return;
        }
        // The string is resolved on the caller's thread, then the String overload does the thread
        // hop.
        toastMessage(context, context.getString(resId));
    }

    public static void showLoading(Context ctx) {
        showLoading(ctx, DEFAULT_LOADING_MSG);
    }

    public static void showLoading(final Context ctx, final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                doShowLoading(ctx, msg);
            }
        });
    }

    public static void hideLoading() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                doHideLoading();
            }
        });
    }

    private static void doShowLoading(Context ctx, String msg) {
        Activity activity = findActivity(ctx);
        if (!isAlive(activity)) {
            return;
        }
        String text = msg != null ? msg : DEFAULT_LOADING_MSG;
        // For the same activity only the text changes. A dialog closed with the back key (it is
        // cancelable) is shown again.
        if (loadingDialog != null && loadingDialog.getOwnerActivity() == activity) {
            loadingText.setText(text);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            return;
        }
        // A dialog owned by another activity is dismissed first, so only one loading dialog
        // exists.
        doHideLoading();
        loadingDialog = createDialog(activity, text);
        loadingDialog.show();
    }

    private static void doHideLoading() {
        Dialog dialog = loadingDialog;
        // The fields are cleared before dismissing, so the next show builds a fresh dialog even if
        // dismiss throws.
        loadingDialog = null;
        loadingText = null;
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException ignored) {
            // the owner's window is already gone
        }
    }

    private static Dialog createDialog(Activity activity, String text) {
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        content.setMinimumWidth((int) (120 * density));
        GradientDrawable background = new GradientDrawable();
        // 0xCC000000 is black at about 80% opacity.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        content.setBackground(background);

        content.addView(new ProgressBar(activity));
        TextView textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(0, (int) (10 * density), 0, 0);
        textView.setText(text);
        content.addView(textView);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        // doShowLoading compares this owner to decide whether the dialog can be reused.
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0.2f);
        }
        // Set here so doShowLoading can change the message of a reused dialog.
        loadingText = textView;
        return dialog;
    }

    private static Activity findActivity(Context ctx) {
        Context context = ctx;
        // Unwraps wrapper contexts, such as a themed wrapper around an activity, until an Activity
        // is found. An application context unwraps to a non-wrapper base and so gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static boolean isAlive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    private static void runOnMain(Runnable action) {
        // Posted actions run in posting order, so a show followed by a hide keeps its order either
        // way.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN.post(action);
        }
    }
}
