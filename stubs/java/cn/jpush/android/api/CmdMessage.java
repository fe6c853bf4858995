// Stand-in for JPush (cn.jpush.android.api): the result of a push service command (none happen here).
package cn.jpush.android.api;

public class CmdMessage {
}
