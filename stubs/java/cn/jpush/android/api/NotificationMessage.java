// Stand-in for JPush (cn.jpush.android.api): a notification, built from a NOTIFICATION_RECEIVED/OPENED broadcast.
package cn.jpush.android.api;

public class NotificationMessage {

    public int notificationId;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationId=" + notificationId + ", notificationExtras='" + notificationExtras + "'}";
    }
}
