/*
 * Static helpers turn "yyyy-MM-dd HH:mm[:ss]" timestamp strings into short display labels:
 * month/day with a bracketed weekday, a today/yesterday/this-week/month-day label, or an elapsed
 * "ago" phrase built from string resources. Parsing uses SimpleDateFormat's default time zone, and
 * nowTime gives the current time in the same pattern that DateToAgo parses. Parse failures are
 * caught: getNewFormat and getFormatter return "", getDate logs and returns "", and DateToAgo
 * returns null.
 */
package com.calnozo.smartwatch.Golf.Util;

import android.content.Context;
import android.util.Log;

import com.calnozo.smartwatch.Golf.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    private Context context;
	
	 /**
	  * '=' is a literal in the output pattern and is then replaced with the bracketed weekday,
	  * giving "MM/dd (x) HH:mm".
	  */
	 public static   String getNewFormat(String oridate)
	  {
	    String result = "";
	    SimpleDateFormat oriFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd = HH:mm");
	    try
	    {
	      Calendar c = Calendar.getInstance();
	      c.setTime(oriFormat.parse(oridate));
	      
	      result = dateFormat.format(c.getTime());
	      
	      // Calendar field 7 is DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday.
	      result = result.replace("=", getWeekday2(c.get(7)));
	    }
	    catch (Exception localException) {}
	    return result;
	  }
	 
	  /**
	   * Same as getNewFormat, but the input has no seconds; input that carries seconds still
	   * parses, because parse ignores trailing text.
	   */
	  public static String getFormatter(String oridate)
	  {
	    String result = "";
	    SimpleDateFormat oriFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd = HH:mm");
	    try
	    {
	      Calendar c = Calendar.getInstance();
	      c.setTime(oriFormat.parse(oridate));
	      
	      result = dateFormat.format(c.getTime());

	      result = result.replace("=", getWeekday2(c.get(7)));
	    }
	    catch (Exception localException) {}
	    return result;
	  }
	
	/**
	 * Returns the full "yyyy-MM-dd HH:mm:ss" string, which matches the format DateToAgo parses.
	 */
	public static  String nowTime(){		 
		 	 Date  curDate  =  new  Date(System.currentTimeMillis()) ;   
		 //获取当前时间         
		 	 DateFormat  formatter  =  new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
		 
		 	 String strDate = formatter.format(curDate);   
		 	 String timePart =	(String) strDate.subSequence(10, 19);
		 	 return strDate;
		
	}
	
	private static String TAG = "TimeUtil";

	  public static  String getDate(String oridate)
	  {
	    String result = "";
	    // 24 × 60 × 60 × 1000 ms.
	    long aDayInMilliSecond = 86400000L;
	    
	    SimpleDateFormat oriFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    
	    SimpleDateFormat todayFormat = new SimpleDateFormat("HH:mm");
	    
	    SimpleDateFormat yesterdayFormat = new SimpleDateFormat("MM-dd");
	    

	    Calendar nowDay = Calendar.getInstance();
	    // Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND; MILLISECOND keeps its current
	    // value, so both bounds carry the current millisecond fraction.
	    nowDay.set(11, 0);
	    nowDay.set(12, 0);
	    nowDay.set(13, 0);
	    long nowday_1 = nowDay.getTimeInMillis();
	    
	    nowDay.set(11, 23);
	    nowDay.set(12, 59);
	    nowDay.set(13, 59);
	    long nowday_2 = nowDay.getTimeInMillis();
	    try
	    {
	      Calendar msgTime = Calendar.getInstance();
	      msgTime.setTime(oriFormat.parse(oridate));
	      
	      // Branch order matters: today gives "HH:mm", the day before gives the yesterday label,
	      // the seven days before today give a weekday name, and anything else gives "MM-dd". A
	      // time two days ago misses the first two ranges and matches the third.
	      if ((nowday_1 <= msgTime.getTimeInMillis()) && (msgTime.getTimeInMillis() <= nowday_2)) {
	        result = todayFormat.format(msgTime.getTime());
	      } else if ((nowday_1 - aDayInMilliSecond <= msgTime.getTimeInMillis()) && (msgTime.getTimeInMillis() <= nowday_2 - aDayInMilliSecond)) {
	        result = "昨天";
	      } else if ((nowday_1 - 7L * aDayInMilliSecond <= msgTime.getTimeInMillis()) && (msgTime.getTimeInMillis() <= nowday_2)) { //一周之内
	        result = getWeekday(msgTime.get(7));
	      } else {
	        result = yesterdayFormat.format(msgTime.getTime());
	      }
	    }
	    catch (Exception localException)
	    {
	      Log.e(TAG, "" + localException.getMessage());
	    }
	    return result;
	  }
	  
	  /**
	   * Maps DAY_OF_WEEK 1 to 7 to bracketed labels starting with Sunday; any other value gives
	   * the Monday label.
	   */
	  private static String getWeekday2(int weekday) {
			switch (weekday) {
			case 1:
				return "(日)";
			case 2:
				return "(一)";
			case 3:
				return "(二)";
			case 4:
				return "(三)";
			case 5:
				return "(四)";
			case 6:
				return "(五)";
			case 7:
				return "(六)";

			default:
				return "(一)";
			}
	  }
	  
	  /**
	   * Same mapping as getWeekday2, but with unbracketed labels.
	   */
	  public static String getWeekday(int weekday) {
			switch (weekday) {
			case 1:
				return "周日";
			case 2:
				return "周一";
			case 3:
				return "周二";
			case 4:
				return "周三";
			case 5:
				return "周四";
			case 6:
				return "周五";
			case 7:
				return "周六";

			default:
				return "周一";
			}
	  }
	  
	  public static String DateToAgo( String dateStart ,  Context c) {
			String dateStop = nowTime();
			String str = "";
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Date d1 = null;
			Date d2 = null;

			try {
				d1 = format.parse(dateStart);
				d2 = format.parse(dateStop);

				// 毫秒ms
				long diff = d2.getTime() - d1.getTime();

				// A diff of 3,725,000 ms gives 0 days, 1 hour, 2 minutes and 5 seconds.
				long diffSeconds = diff / 1000 % 60;
				long diffMinutes = diff / (60 * 1000) % 60;
				long diffHours = diff / (60 * 60 * 1000) % 24;
				long diffDays = diff / (24 * 60 * 60 * 1000);

				System.out.print(diffDays + " days, ");
				System.out.print(diffHours + " hours, ");
				System.out.print(diffMinutes + " minutes, ");
				System.out.print(diffSeconds + " seconds.");

					// Only the largest nonzero unit is shown; that example yields "1" followed by
					// hours_ago.
					if (diffDays == 0) {
						if (diffHours == 0) {
							if (diffMinutes == 0) {
								if (diffSeconds == 0) {
									Log.i(TAG, "immediately");
									str = "immediately";
								}else{
									Log.i(TAG, diffSeconds + " Seconds ago");
									str = diffSeconds + c.getResources().getString(R.string.seconds_ago);
								}
								
							}else{
								Log.i(TAG, diffMinutes + " Minutes ago");
								str = diffMinutes + c.getResources().getString(R.string.minutes_ago);
							}


						}else{
							Log.i(TAG, diffHours + " Hours ago");
							str	= diffHours + c.getResources().getString(R.string.hours_ago);
							
						}
					}else{
						Log.i(TAG, diffDays + c.getResources().getString(R.string.days_ago));
						str = diffDays + c.getResources().getString(R.string.days_ago);
						
					}




			} catch (Exception e) {
				e.printStackTrace();
				// Unlike the other helpers, a parse failure here gives null rather than "".
				str = null;
			}

			return str;

		}
}
