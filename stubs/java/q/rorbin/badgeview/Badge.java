package q.rorbin.badgeview;

import android.view.View;

/**
 * Stand-in for the BadgeView library's Badge interface, written from this app's calls: the
 * chained setters of a numeric badge drawn over a target view.
 */
public interface Badge {
    Badge bindTarget(View targetView);

    /** Shows the number; 0 hides the badge. */
    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    Badge setShowShadow(boolean showShadow);

    /** Distance of the badge from the target's edges named by the gravity. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    /** Gravity flags: the app uses END with TOP (the default) or CENTER_VERTICAL. */
    Badge setBadgeGravity(int gravity);
}
