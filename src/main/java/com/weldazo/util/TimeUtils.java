/*
 * Converts between date strings and millisecond timestamps with SimpleDateFormat in the default
 * locale and time zone, and turns a past time into a short Chinese label relative to now. The
 * string form of distanceTimeWithBeforeTime parses "yyyy-MM-dd HH:mm:ss" through date2TimeStamp
 * and passes the milliseconds to the long form, which picks the label.
 */
package com.weldazo.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 
 * 类说明:  时间辅助类
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {
	
	 /**
     * 日期变为时间戳
     * 
     * @param time 时间
     * @param format 时间格式
     * @return 时间戳
     */
    public static String date2TimeStamp(String time, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return String.valueOf(sdf.parse(time).getTime());
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as null input, a bad pattern or unparseable text, returns an empty
            // string instead of throwing.
            return "";
        }
    }

    
    /**
     * 获取该地区的日期
     * 
     * @param locale 语言国家
     * @return 月日
     */
    public static String getMonthDayNowOnLocate(Locale locale) {
    	String format = "MMMM dd";
    	SimpleDateFormat formatter = new SimpleDateFormat(
    			format, locale);
    	return formatter.format(new java.util.Date(System.currentTimeMillis()));
    }
    
    /**
     * 时间戳变为时间
     * 
     * @param timestamp 时间戳
     * @param format 时间格式
     * @param isSecond 是否是秒
     * @return 时间
     */
    public static String timestamp2Date(long timestamp, String format, boolean isSecond) {
    	if(isSecond){
    		// Seconds become milliseconds, e.g. 1500000000 becomes 1500000000000.
    		timestamp *= 1000L;
    	}
        SimpleDateFormat tf = new SimpleDateFormat(format);
        return tf.format(new Date((timestamp)));
    }
    
    /**
     * 获取当前时间戳
     * 
     * @return 时间戳
     */
    public static String getTimeStampNow() {
        return String.valueOf(System.currentTimeMillis());
    }
    
    /**
     * 显示和当前时间距离
     * 
     * @param losDate 时间
     * @return 结果
     */
    public static String distanceTimeWithBeforeTime(String losDate) {
    	String timeStamp = date2TimeStamp(losDate, "yyyy-MM-dd HH:mm:ss");
    	// A time that does not parse shows nothing.
    	if (timeStamp.length() == 0) {
    		return "";
    	}
    	long losDateLong = Long.parseLong(timeStamp);
    	return TimeUtils.distanceTimeWithBeforeTime(losDateLong, false);
    }
    
    /**
     * 显示和当前时间距离
     * 
     * @param losDateLong 时间
     * @param isSecond 是否是秒
     * @return 结果
     */
    public static String distanceTimeWithBeforeTime(long losDateLong, boolean isSecond) {
    	if(isSecond){
    		losDateLong *= 1000L;
    	}
    	// The difference is divided as longs before widening, so it is whole seconds truncated
    	// toward zero, and a future time gives a negative value.
    	double lossSecond = (Long.parseLong(TimeUtils.getTimeStampNow()) - losDateLong)/1000;
    	Date date = new Date((losDateLong));
    	SimpleDateFormat dayDf = new SimpleDateFormat("dd");
        String dayNow = dayDf.format(new Date());
    	String dayLos = dayDf.format(date);
        String result = "";
        // More than ten minutes in the future shows a placeholder.
        if(lossSecond < -600){
        result = "--/--";
        }
        else if (lossSecond < 60 * 60 * 24 && (Integer.parseInt(dayNow) == Integer.parseInt(dayLos))) {
			//当前显示当天的
        	DebugUtils.e("----","-------"+new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
        	// Reached only when under a day has passed and the day of month matches, so
        	// yesterday's times get the dated form instead. Example: 5400 s is not under 3600, so
        	// 5400/60/60 = 1.5 truncates to "1小时前".
        	if (lossSecond < 10 * 60) {
        		result = "刚刚";
			}
        	else if (lossSecond < 60 * 60) {
    			result = (int)(lossSecond/60) + "分钟前";
    		}
    		else{
    			result = (int)(lossSecond/60/60) + "小时前";
		    }
		}
    	else if(lossSecond < 60 * 60 * 24 * 365){
		    // Under 365 days shows month, day and time; a year or more shows the full date.
		    SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
		    result = df.format(date);	
    	}
		else{
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		    result = df.format(date);	
		}
        return result;
    }

}
