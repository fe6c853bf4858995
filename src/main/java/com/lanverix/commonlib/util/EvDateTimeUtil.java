package com.lanverix.commonlib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期时间工具类
 */
public class EvDateTimeUtil {

    public static final String FORMAT_YMD = "yyyy-MM-dd";
    public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";

    public static String date2Str(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * 毫秒时间戳转为字符串
     */
    public static String getDateToString(long milliseconds, String format) {
        return date2Str(new Date(milliseconds), format);
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss 格式的本地时间，失败返回 null
     */
    public static Date parse(String str) {
        try {
            return new SimpleDateFormat(FORMAT_YMDHMS, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            EvLog.e("时间解析失败:" + str);
            return null;
        }
    }

    /**
     * UTC时间（ISO-8601，如 2020-01-01T08:00:00Z）转为本地时间 yyyy-MM-dd HH:mm:ss，失败返回 null
     */
    public static String utc2Local(String utcTime) {
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return date2Str(utcFormat.parse(utcTime), FORMAT_YMDHMS);
        } catch (ParseException e) {
            EvLog.e("UTC时间解析失败:" + utcTime);
            return null;
        }
    }
}
