// Stand-in for the support library's NotificationCompat (com.android.support is not served whole):
// the members NotificationService calls, handed on to android.app.Notification's own classes.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Unlike the support library, whose NotificationCompat classes stand apart from
 * android.app.Notification's, these subclass the framework's builder, action, style and wearable
 * extender. As a result, build() and every setter not overridden here come straight from
 * Notification.Builder.
 */
public class NotificationCompat {
    public static final int DEFAULT_LIGHTS = Notification.DEFAULT_LIGHTS;

    public static class Action extends Notification.Action {
        public Action(int icon, CharSequence title, PendingIntent intent) {
            super(icon, title, intent);
        }
    }

    public static class WearableExtender {
        final Notification.WearableExtender extender = new Notification.WearableExtender();

        public WearableExtender addAction(Action action) {
            extender.addAction(action);
            return this;
        }

        public WearableExtender setBackground(Bitmap background) {
            extender.setBackground(background);
            return this;
        }
    }

    public static class BigTextStyle extends Notification.BigTextStyle {
        @Override
        public BigTextStyle bigText(CharSequence text) {
            super.bigText(text);
            return this;
        }
    }

    public static class Builder extends Notification.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setSmallIcon(int icon) {
            super.setSmallIcon(icon);
            return this;
        }

        @Override
        public Builder setLargeIcon(Bitmap icon) {
            super.setLargeIcon(icon);
            return this;
        }

        @Override
        public Builder setContentTitle(CharSequence title) {
            super.setContentTitle(title);
            return this;
        }

        @Override
        public Builder setContentText(CharSequence text) {
            super.setContentText(text);
            return this;
        }

        public Builder extend(WearableExtender wear) {
            super.extend(wear.extender);
            return this;
        }

        public Builder setStyle(BigTextStyle style) {
            super.setStyle(style);
            return this;
        }

        @Override
        public Builder setDefaults(int defaults) {
            super.setDefaults(defaults);
            return this;
        }
    }
}
