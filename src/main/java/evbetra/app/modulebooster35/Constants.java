/*
 * Holds app-wide values: a ratio, the notification icon resource, a default controller theme color
 * and a label text color.
 */
package evbetra.app.modulebooster35;

import android.graphics.Color;

public class Constants {
    public static final float RATIO = 1.4f;
    public static final int notification_icon = R.drawable.boost_notification;
    public static final int CONTROLLER_THEME_COLOR = Color.parseColor("#d67500");
    public static final int TEXT_COLOR = Color.parseColor("#ffffff");
}
