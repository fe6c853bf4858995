// Stand-in for JPush (cn.jpush.android.api): a custom (in-app) message, built from a MESSAGE_RECEIVED broadcast.
package cn.jpush.android.api;

public class CustomMessage {

    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "', extra='" + extra + "'}";
    }
}
