package com.braritec.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtil {

    /**
     * The server's time format.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * @return the span from begin to end in hours and minutes, e.g. "1小时30分钟"; "" when either
     * time can't be read
     */
    public static String getTwoTimeDist(String begin, String end) {
        if (begin == null || end == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
        try {
            long minutes = (format.parse(end).getTime() - format.parse(begin).getTime()) / 60000;
            return minutes / 60 + "小时" + minutes % 60 + "分钟";
        } catch (ParseException e) {
            return "";
        }
    }
}
