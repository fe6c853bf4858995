/*
 * Wraps android.util.Log with a minimum level and prefixes messages with the caller's file, method
 * and line, read from the current thread's stack. Each level has four entry points: default or
 * explicit tag, and a Trim variant that prints the message without the caller prefix. The fixed
 * stack indexes rely on an exact call depth from each public method through the private helpers,
 * so adding or removing a wrapper layer shifts which frame gets reported. The class also dumps
 * stack traces and view trees, and formats rects, bitmaps, visibility, measure specs and input
 * actions as strings.
 */
package com.lanverix.commonlib.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EvLog {
    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;
    public static final int ASSERT = Log.ASSERT;

    private static String s_sTag = "#EvLog";
    /**
     * Messages below this priority are dropped by _println and _printlnTrim; the assert, stack and
     * view-tree dumps ignore it.
     */
    private static int m_logLevel = VERBOSE;

    public static void setTag(String sTag) {
        // A null tag becomes an empty string, so later Log calls always get a non-null tag.
        if (sTag == null)
            s_sTag = "";
        else
            s_sTag = sTag;
    }

    public static String getTag() {
        return s_sTag;
    }

    public static void setLogLevel(int logLevel) {
        // Values outside VERBOSE..ASSERT are ignored and the previous level stays.
        if (logLevel < VERBOSE || logLevel > ASSERT) {
            return;
        }
        m_logLevel = logLevel;
    }

    public static int getLogLevel() {
        return m_logLevel;
    }

    public static boolean isLogActive(int level) {
        return level >= m_logLevel;
    }

    public static int a(String sMsg) {
        return _println(ASSERT, s_sTag, sMsg);
    }

    public static int a(String sTag, String sMsg) {
        return _println(ASSERT, sTag, sMsg);
    }

    public static int aTrim(String sMsg) {
        return _printlnTrim(ASSERT, s_sTag, sMsg);
    }

    public static int aTrim(String sTag, String sMsg) {
        return _printlnTrim(ASSERT, sTag, sMsg);
    }

    public static int e(String sMsg) {
        return _println(ERROR, s_sTag, sMsg);
    }

    public static int e(String sTag, String sMsg) {
        return _println(ERROR, sTag, sMsg);
    }

    public static int eTrim(String sMsg) {
        return _printlnTrim(ERROR, s_sTag, sMsg);
    }

    public static int eTrim(String sTag, String sMsg) {
        return _printlnTrim(ERROR, sTag, sMsg);
    }

    public static int w(String sMsg) {
        return _println(WARN, s_sTag, sMsg);
    }

    public static int w(String sTag, String sMsg) {
        return _println(WARN, sTag, sMsg);
    }

    public static int wTrim(String sMsg) {
        return _printlnTrim(WARN, s_sTag, sMsg);
    }

    public static int wTrim(String sTag, String sMsg) {
        return _printlnTrim(WARN, sTag, sMsg);
    }

    public static int i(String sMsg) {
        return _println(INFO, s_sTag, sMsg);
    }

    public static int i(String sTag, String sMsg) {
        return _println(INFO, sTag, sMsg);
    }

    public static int iTrim(String sMsg) {
        return _printlnTrim(INFO, s_sTag, sMsg);
    }

    public static int iTrim(String sTag, String sMsg) {
        return _printlnTrim(INFO, sTag, sMsg);
    }

    public static int d(String sMsg) {
        return _println(DEBUG, s_sTag, sMsg);
    }

    public static int d(String sTag, String sMsg) {
        return _println(DEBUG, sTag, sMsg);
    }

    public static int dTrim(String sMsg) {
        return _printlnTrim(DEBUG, s_sTag, sMsg);
    }

    public static int dTrim(String sTag, String sMsg) {
        return _printlnTrim(DEBUG, sTag, sMsg);
    }

    public static int v(String sMsg) {
        return _println(VERBOSE, s_sTag, sMsg);
    }

    public static int v(String sTag, String sMsg) {
        return _println(VERBOSE, sTag, sMsg);
    }

    public static int vTrim(String sMsg) {
        return _printlnTrim(VERBOSE, s_sTag, sMsg);
    }

    public static int vTrim(String sTag, String sMsg) {
        return _printlnTrim(VERBOSE, sTag, sMsg);
    }

    public static void assertMsg(String strMsg) {
        _printAssertMsg(s_sTag, strMsg);
    }

    public static void assertMsg(String sTag, String strMsg) {
        _printAssertMsg(sTag, strMsg);
    }

    public static void shouldNotGoHere() {
        _printAssertMsg(s_sTag, "should not go here");
    }

    public static void shouldNotGoHere(String sTag) {
        _printAssertMsg(sTag, "should not go here");
    }

    /**
     * Index 4 skips the two stack-walking frames, this method and the public assertMsg or
     * shouldNotGoHere, so it names the code that called those. Output is always at error priority.
     */
    private static void _printAssertMsg(String sTag, String strMsg) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        StackTraceElement caller = elements[4];

        Log.e(sTag, "====================  assert message   ====================");
        Log.e(sTag, String.format("| called by %s [%s (%d)]", caller.getMethodName(), caller.getFileName(),
                caller.getLineNumber()));
        Log.e(sTag, "| " + strMsg);
        Log.e(sTag, "====================  assert message   ====================");
    }

    private static int _printlnTrim(int priority, String sTag, String sMsg) {
        if (priority < m_logLevel) {
            return 0;
        }

        // Returns 0 when filtered; otherwise it returns what Log.println returns.
        return Log.println(priority, sTag, sMsg);
    }

    private static int _println(int priority, String sTag, String sMsg) {
        if (priority < m_logLevel) {
            return 0;
        }

        return Log.println(priority, sTag, _formatMsg(sMsg));
    }

    private static String _formatMsg(String sMsg) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        StackTraceElement caller = elements[5];

        return String.format("[%s %s (%d)] %s", caller.getFileName(), caller.getMethodName(), caller.getLineNumber(),
                sMsg);
    }

    public static String getCallerInfo() {
        return _getCallerInfo(0);
    }

    public static String getCallerInfo(int offset) {
        return _getCallerInfo(offset);
    }

    /**
     * Index 5 here lands one frame above the method that called getCallerInfo, so the result names
     * that method's caller; a positive offset walks further up. An offset past the end of the
     * stack throws ArrayIndexOutOfBoundsException.
     */
    private static String _getCallerInfo(int offset) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        StackTraceElement caller = elements[5 + offset];

        return String.format("[%s %s (%d)]", caller.getMethodName(), caller.getFileName(), caller.getLineNumber());
    }

    public static void printStackTrace() {
        _printStackTrace("", 0, Integer.MAX_VALUE);
    }

    public static void printStackTrace(int offset) {
        _printStackTrace("", offset, Integer.MAX_VALUE);
    }

    public static void printStackTrace(int offset, int nCount) {
        _printStackTrace("", offset, nCount);
    }

    public static void printStackTrace(String sTag, int offset, int nCount) {
        _printStackTrace(sTag, offset, nCount);
    }

    /**
     * Starts at index 4 so offset 0 first prints the method that called a public printStackTrace
     * overload; calling this public helper directly starts one frame higher. The loop stops at the
     * end of the stack or after nCount frames, whichever comes first.
     */
    public static void _printStackTrace(String sTag, int offset, int nCount) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();

        Log.e(sTag, "==================== stack trace begin ====================");
        for (int i = 4 + offset, j = 0; i < elements.length && j < nCount; ++i, ++j) {
            Log.e(sTag, String.format("|  %s [%s (%d)]", elements[i].getMethodName(), elements[i].getFileName(),
                    elements[i].getLineNumber()));
        }
        Log.e(sTag, "====================  stack trace end  ====================");
    }

    public static void printViewTree(View view) {
        printViewTree("", view);
    }

    public static void printViewTree(String sTag, View view) {
        Log.e(sTag, "====================  view tree begin  ====================");
        _printViewTreeRecursion(sTag, view, 0, 0);
        Log.e(sTag, "====================   view tree end   ====================");
    }

    /**
     * Depth-first walk over the hierarchy: level sets the indent and index is the child's position
     * in its parent. Example: a visible, enabled TextView showing OK, child 2 at depth 1 with left
     * 10, top 20, width 100 and height 40, prints "| 2 | [TextView <hash> (10, 20, 100, 40)
     * "OK"]".
     */
    private static void _printViewTreeRecursion(String sTag, View view, int level, int index) {
        if (view == null) {
            Log.e(sTag, "| null");
            return;
        }

        String sLeftIndent = "";
        for (int i = 0; i < level; ++i) {
            sLeftIndent += "| ";
        }

        String sTagAndText = "";
        // Only String tags are shown; other tag objects are left out.
        if (view.getTag() != null && view.getTag() instanceof String) {
            sTagAndText += " \"" + view.getTag() + "\"";
        }

        if (view instanceof TextView) {
            sTagAndText += " \"" + ((TextView) view).getText().toString() + "\"";
        }

        // Left and top are relative to the parent, and the last two numbers are width and height,
        // not right and bottom; Visible and enabled add no suffix.
        Log.e(
                sTag,
                String.format("|%2d %s[%s %08X (%d, %d, %d, %d)%s]%s%s", index, sLeftIndent, view.getClass()
                                .getSimpleName(), view.hashCode(), view.getLeft(), view.getTop(), view.getWidth(),
                        view.getHeight(), sTagAndText, (view.getVisibility() == View.VISIBLE) ? "" : (" " + visibilityToString(view
                                .getVisibility())), view.isEnabled() ? "" : " Disabled"));

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int nChildCount = viewGroup.getChildCount();

            for (int i = 0; i < nChildCount; ++i) {
                _printViewTreeRecursion(sTag, viewGroup.getChildAt(i), level + 1, i);
            }
        }
    }

    public static String rectToString(Rect rc) {
        // Prints left, top, width and height: Rect(10, 20, 110, 70) gives "(10, 20, 100, 50)".
        return String.format("(%d, %d, %d, %d)", rc.left, rc.top, rc.right - rc.left, rc.bottom - rc.top);
    }

    public static String rectFToString(RectF rcf) {
        return String.format("(%f, %f, %f, %f)", rcf.left, rcf.top, rcf.right - rcf.left, rcf.bottom - rcf.top);
    }

    public static String imageToString(Bitmap bmp) {
        if (bmp == null)
            return "null";

        return String.format("size: (%d, %d), dpi: %d", bmp.getWidth(), bmp.getHeight(), bmp.getDensity());
    }

    public static String curTimeToString() {
        // A new formatter is made on each call and uses the default time zone, giving
        // hours:minutes:seconds.milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
        return sdf.format(new Date());
    }

    public static String visibilityToString(int visibility) {
        if (visibility == View.VISIBLE) {
            return "Visible";
        } else if (visibility == View.INVISIBLE) {
            return "Invisible";
        } else if (visibility == View.GONE) {
            return "Gone";
        } else {
            return String.format("<unknown visibility %d>", visibility);
        }
    }

    /**
     * Example: a spec made from size 200 and EXACTLY gives "(exactly 200)"; any other mode bits
     * fall through to the unknown form.
     */
    public static String measureSpecToString(int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);

        if (mode == View.MeasureSpec.AT_MOST) {
            return String.format("(at most %d)", size);
        } else if (mode == View.MeasureSpec.EXACTLY) {
            return String.format("(exactly %d)", size);
        } else if (mode == View.MeasureSpec.UNSPECIFIED) {
            return String.format("(unspecified %d)", size);
        } else {
            return String.format("<unknown spec: %d(0x%08X)>", size, size);
        }
    }

    /**
     * The raw action is compared, so a value still carrying pointer-index bits from a
     * multi-pointer event gives the unknown form.
     */
    public static String mouseActionToString(int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return "MouseDown";
            case MotionEvent.ACTION_UP:
                return "MouseUp";
            case MotionEvent.ACTION_MOVE:
                return "MouseMove";
            case MotionEvent.ACTION_CANCEL:
                return "MouseCancel";
            case MotionEvent.ACTION_OUTSIDE:
                return "MouseOutside";
            default:
                return String.format("<MouseUnknown %d>", action);
        }
    }

    public static String keyActionToString(int action) {
        switch (action) {
            case KeyEvent.ACTION_DOWN:
                return "KeyDown";
            case KeyEvent.ACTION_UP:
                return "KeyUp";
            case KeyEvent.ACTION_MULTIPLE:
                return "KeyMultiple";
            default:
                return String.format("<KeyUnknown %d>", action);
        }
    }
}
