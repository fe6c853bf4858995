// Stand-in for JPush (cn.jpush.android.api): the result of a tag/alias/mobile operation (none happen here).
package cn.jpush.android.api;

public class JPushMessage {
}
