// Stand-in for BadgeView 1.1.x (not served): draws a red badge with the text over a corner of the
// target view (in the target's overlay, so the target stays where it is in its layout). Dragging
// the badge away is not supported, so the drag listener is kept but never called.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

public class QBadgeView implements Badge {

    private final Context context;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BadgeDrawable drawable = new BadgeDrawable();
    private View target;
    private String text;
    private int gravity = Gravity.END | Gravity.TOP;
    private float padding;
    private float offsetX;
    private float offsetY;
    private OnDragStateChangedListener dragListener;

    public QBadgeView(Context context) {
        this.context = context;
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(apply(TypedValue.COMPLEX_UNIT_SP, 11));
        padding = apply(TypedValue.COMPLEX_UNIT_DIP, 5);
        offsetX = offsetY = apply(TypedValue.COMPLEX_UNIT_DIP, 1);
    }

    public Badge bindTarget(View targetView) {
        if (target != null) {
            target.getOverlay().remove(drawable);
        }
        target = targetView;
        target.getOverlay().add(drawable);
        drawable.setBounds(0, 0, target.getWidth(), target.getHeight());
        target.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (v == target) {
                drawable.setBounds(0, 0, r - l, b - t);
            }
        });
        return this;
    }

    @Override
    public Badge setBadgeText(String text) {
        this.text = text;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? apply(TypedValue.COMPLEX_UNIT_SP, size) : size);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? apply(TypedValue.COMPLEX_UNIT_DIP, padding) : padding;
        refresh();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? apply(TypedValue.COMPLEX_UNIT_DIP, offsetX) : offsetX;
        this.offsetY = isDpValue ? apply(TypedValue.COMPLEX_UNIT_DIP, offsetY) : offsetY;
        refresh();
        return this;
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        dragListener = listener;
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored in this stub: clearing the text hides the badge at once,
        // whereas BadgeView plays its burst animation before hiding when animate is true.
        text = null;
        refresh();
    }

    private void refresh() {
        drawable.invalidateSelf();
        if (target != null) {
            target.invalidate();
        }
    }

    private float apply(int unit, float value) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    private class BadgeDrawable extends Drawable {

        @Override
        public void draw(Canvas canvas) {
            if (text == null || target == null) {
                return;
            }
            Rect bounds = getBounds();
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            float height = text.isEmpty() ? padding * 2 : textHeight + padding;
            float width = Math.max(height, textPaint.measureText(text) + padding * 2);
            int absolute = Gravity.getAbsoluteGravity(gravity, target.getLayoutDirection());
            float left;
            switch (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT:
                    left = bounds.left + offsetX;
                    break;
                case Gravity.CENTER_HORIZONTAL:
                    left = bounds.centerX() - width / 2;
                    break;
                default:
                    left = bounds.right - offsetX - width;
                    break;
            }
            float top;
            switch (absolute & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.BOTTOM:
                    top = bounds.bottom - offsetY - height;
                    break;
                case Gravity.CENTER_VERTICAL:
                    top = bounds.centerY() - height / 2;
                    break;
                default:
                    top = bounds.top + offsetY;
                    break;
            }
            RectF badge = new RectF(left, top, left + width, top + height);
            canvas.drawRoundRect(badge, height / 2, height / 2, backgroundPaint);
            canvas.drawText(text, badge.centerX(), badge.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            backgroundPaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            backgroundPaint.setColorFilter(colorFilter);
            textPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
