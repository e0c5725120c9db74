// Stand-in for BadgeView 1.1.x (not served): the badge a QBadgeView draws on its target view.
package q.rorbin.badgeview;

import android.view.View;

/**
 * Declares only some of the library's Badge methods.
 */
public interface Badge {

    Badge setBadgeText(String text);

    Badge setBadgeGravity(int gravity);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setOnDragStateChangedListener(OnDragStateChangedListener listener);

    void hide(boolean animate);

    interface OnDragStateChangedListener {
        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
