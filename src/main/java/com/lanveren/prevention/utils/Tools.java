package com.lanveren.prevention.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small formatting helpers and the single drop-down popup used under list headers.
 */
public class Tools {

    /**
     * This checks the format only: 15 digits, or 17 digits followed by a digit, X or x. No
     * checksum is tested.
     */
    private static final Pattern ID_CARD = Pattern.compile("^\\d{15}$|^\\d{17}[\\dXx]$");

    /**
     * There is one popup app-wide, and opening a new one closes the previous one.
     */
    private static PopupWindow popupWindow;

    private Tools() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Formats an amount with two decimals, e.g. "19.9" gives "19.90". Text that is not a number
     * is returned unchanged ("" for null).
     */
    public static String get2price(String price) {
        if (price == null) {
            return "";
        }
        try {
            // The text is trimmed before parsing. Decimal rounding is half up without binary
            // error, e.g. "2.345" gives "2.35" and "1.005" gives "1.01".
            return new BigDecimal(price.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * Formats a duration in milliseconds as mm:ss, or h:mm:ss from one hour on.
     */
    public static String getTime(int ms) {
        // Negative input counts as 0. For example, 3725000 ms is 3725 s, which gives "1:02:05".
        int totalSeconds = Math.max(ms, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * True for a 15-digit or 18-character (last may be X) ID card number.
     */
    public static boolean isIDCard(String idCard) {
        return idCard != null && ID_CARD.matcher(idCard).matches();
    }

    /**
     * Shows popView as a drop-down under anchor (at least as wide as it), popHeight px high but
     * never past the bottom of the screen. The popup is kept until dismissPopWindow or an
     * outside touch.
     */
    public static void creatPopWindowHeadAnim(View popView, TextView anchor, int screenHeight, int popHeight) {
        // The previous popup is closed first so at most one is open.
        dismissPopWindow();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // For example, screen 1920, anchor top 400 and anchor height 100 leave 1420 px, so a
        // popHeight of 1600 becomes 1420. With no space below, the full popHeight is used.
        int spaceBelow = screenHeight - location[1] - anchor.getHeight();
        int height = spaceBelow > 0 ? Math.min(popHeight, spaceBelow) : popHeight;
        // UNSPECIFIED specs give the content's natural width.
        popView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = Math.max(anchor.getWidth(), popView.getMeasuredWidth());
        popupWindow = new PopupWindow(popView, width, height, true);
        // A background is set so outside touches dismiss the popup on older platform versions too.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.showAsDropDown(anchor);
    }

    public static void dismissPopWindow() {
        if (popupWindow != null) {
            // A popup already closed by an outside touch keeps its reference until this call,
            // hence the isShowing check.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }
}
