/*
 * Formats, parses and compares date strings and computes time spans, all through static
 * SimpleDateFormat instances that every method shares. Times come as full date-time with seconds,
 * plain date, month, or clock time. Durations become clock-time text by subtracting the default
 * zone's raw offset from the millisecond difference before formatting. The two alarm methods turn
 * a comma-separated list of day labels and a target time into the minutes until the next matching
 * occurrence, one as display text and one as a number. In most parsing methods a parse failure is
 * logged and replaced by a default result, while isInTenMinu throws instead.
 */
package com.mimeren.qmjkcloud.util;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {
	private static final String TAG = "TimeUtil";
	private static SimpleDateFormat secondFormatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat dateFormatter = new SimpleDateFormat(
			"yyyy-MM-dd");
	private static SimpleDateFormat nameDateFormatter = new SimpleDateFormat(
			"yyMMdd");
	private static SimpleDateFormat monthFormatter = new SimpleDateFormat(
			"yyyy-MM");
	private static SimpleDateFormat yMonthFormatter = new SimpleDateFormat(
			"yy-MM");
	private static SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");
	private static SimpleDateFormat chronometerFormatter = new SimpleDateFormat(
			"HH:mm:ss");

	/**
	 * Exactly one day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000. The l suffix makes the
	 * product a long from the first factor.
	 */
	private static long ONEDAY_MILLIS = 1000l * 60 * 60 * 24;

	/**
	 * 当前时间
	 */
	public static String getCurrentSecondTime() {
		Date d = new Date(System.currentTimeMillis());
		String time = secondFormatter.format(d);
		return time;
	}

	/**
	 * 当前年份
	 */
	public static String getCurrentYearTime() {
		Date d = new Date(System.currentTimeMillis());
		String time = yearFormatter.format(d);
		return time;
	}

	/**
	 * 获得近一年时间
	 */
	public static String getRecentYearTime() {
		Date d = new Date(System.currentTimeMillis());
		Calendar c = Calendar.getInstance();
		// Only the year field moves back by one, so the result is this same moment one year
		// earlier, formatted with seconds.
		c.set(Calendar.YEAR, c.get(Calendar.YEAR) - 1);
		String time = secondFormatter.format(c.getTime());
		return time;
	}

	public static String getCurrentDateTime() {
		Date d = new Date(System.currentTimeMillis());
		String time = dateFormatter.format(d);
		return time;
	}

	public static String getRandNameDate() {
		Date d = new Date(System.currentTimeMillis());
		String time = nameDateFormatter.format(d);
		return time;
	}

	public static void main(String[] args) {
	}

	/**
	 * Builds display text for the time left until the next alarm. A day count comes first, only
	 * when at least one full day remains, then hours and minutes, each followed by a fixed label
	 * string. currentDay must use the same 1–7 day numbers as the mapping below.
	 */
	public static String getAlarmString(int currentDay, int currentHour,
			int currentMinute, int hour, int minute, String alarmDays) {
		StringBuilder tSb = new StringBuilder();
		// Starts above the largest possible gap of 7, so any listed day replaces it.
		int recentDay = 8;
		if (alarmDays != null && !alarmDays.isEmpty()) {
			String[] weekDays = alarmDays.split(",");
			int[] weekDaysInt = new int[weekDays.length];
			for (int i = 0; i < weekDays.length; i++) {
				// Labels match only exactly. They are the same seven strings that getCurrentDay
				// returns, so its Monday to Saturday map to 1 to 6 and its Sunday maps to 7.
				if (weekDays[i].equals("\u935b\u3126\u68e9")) {
					weekDaysInt[i] = 7;
				}
				if (weekDays[i].equals("\u935b\u3125\u53da")) {
					weekDaysInt[i] = 6;
				}
				if (weekDays[i].equals("\u935b\u3124\u7c32")) {
					weekDaysInt[i] = 5;
				}
				if (weekDays[i].equals("\u935b\u3125\u6d13")) {
					weekDaysInt[i] = 4;
				}
				if (weekDays[i].equals("\u935b\u3124\u7b01")) {
					weekDaysInt[i] = 3;
				}
				if (weekDays[i].equals("\u935b\u3124\u7c29")) {
					weekDaysInt[i] = 2;
				}
				if (weekDays[i].equals("\u935b\u3124\u7af4")) {
					weekDaysInt[i] = 1;
				}
			}
			for (int i = 0; i < weekDaysInt.length; i++) {
				int spanDay = 0;
				// On the alarm's own weekday the gap is 0 days if the alarm time is still ahead or
				// equal to now, otherwise a full week of 7.
				if (currentDay == weekDaysInt[i]) {
					if (currentHour * 60 + currentMinute > hour * 60 + minute) {
						spanDay = 7;
					} else {
						spanDay = 0;
					}
				} else {
					// Otherwise the gap wraps forward within the week; for example, day 2 seen
					// from day 5 gives −3 + 7 = 4 days.
					spanDay = weekDaysInt[i] - currentDay;
					if (spanDay < 0)
						spanDay += 7;
				}
				if (spanDay < recentDay)
					recentDay = spanDay;
			}
		}

		int histTotalMinute = hour * 60 + minute;
		int currentTotalMinute = currentHour * 60 + currentMinute;
		// Negative when the alarm's clock time is earlier than now, and adding the day gap makes
		// up for it. For example, on day 3 at 10:30 with an alarm on day 5 at 8:00 the gap is 2
		// days, so −150 + 2880 = 2730 minutes, shown as 1 day, 21 hours and 30 minutes.
		int showTotalMinute = histTotalMinute - currentTotalMinute;
		if (recentDay > 0)
			showTotalMinute += (recentDay * 24 * 60);
		System.out.println("show total minute = " + showTotalMinute);
		int day = showTotalMinute / (24 * 60);
		if (day > 0) {
			tSb.append(day);
			tSb.append("\u6fb6?");
		}
		// Takes the remainder after whole days, then whole hours. Minutes can use % 60 directly
		// because whole days and hours are multiples of 60.
		int showHour = showTotalMinute % (24 * 60) / 60;
		int showMinute = showTotalMinute % 60;
		tSb.append(showHour);
		tSb.append("\u704f\u5fd4\u6902");
		tSb.append(showMinute);
		tSb.append("\u9352\u55db\u6313\u935a\u5ea1\u6437\u95be?");
		return tSb.toString();
	}

	/**
	 * Uses the same day-gap search as getAlarmString but returns the raw minute count, or −1 when
	 * alarmDays is null or empty.
	 */
	public static int getAlarmMinute(int currentDay, int currentHour,
			int currentMinute, int hour, int minute, String alarmDays) {
		int recentDay = 8;
		int showTotalMinute = 0;
		if (alarmDays != null && !alarmDays.isEmpty()) {
			String[] weekDays = alarmDays.split(",");
			int[] weekDaysInt = new int[weekDays.length];
			for (int i = 0; i < weekDays.length; i++) {
				if (weekDays[i].equals("\u935b\u3126\u68e9")) {
					weekDaysInt[i] = 7;
				}
				if (weekDays[i].equals("\u935b\u3125\u53da")) {
					weekDaysInt[i] = 6;
				}
				if (weekDays[i].equals("\u935b\u3124\u7c32")) {
					weekDaysInt[i] = 5;
				}
				if (weekDays[i].equals("\u935b\u3125\u6d13")) {
					weekDaysInt[i] = 4;
				}
				if (weekDays[i].equals("\u935b\u3124\u7b01")) {
					weekDaysInt[i] = 3;
				}
				if (weekDays[i].equals("\u935b\u3124\u7c29")) {
					weekDaysInt[i] = 2;
				}
				if (weekDays[i].equals("\u935b\u3124\u7af4")) {
					weekDaysInt[i] = 1;
				}
			}
			for (int i = 0; i < weekDaysInt.length; i++) {
				int spanDay = 0;
				if (currentDay == weekDaysInt[i]) {
					if (currentHour * 60 + currentMinute > hour * 60 + minute) {
						spanDay = 7;
					} else {
						spanDay = 0;
					}
				} else {
					spanDay = weekDaysInt[i] - currentDay;
					if (spanDay < 0)
						spanDay += 7;
				}
				if (spanDay < recentDay)
					recentDay = spanDay;
			}

			int histTotalMinute = hour * 60 + minute;
			int currentTotalMinute = currentHour * 60 + currentMinute;
			showTotalMinute = histTotalMinute - currentTotalMinute;
			if (recentDay > 0)
				showTotalMinute += (recentDay * 24 * 60);
		}else{
			showTotalMinute = -1;
		}
		return showTotalMinute;
	}

	/**
	 * Subtracts a fixed 24 hours of milliseconds, not a calendar day, before taking the date.
	 */
	public static String getYestodayDateTime() {
		Date d = new Date(System.currentTimeMillis() - ONEDAY_MILLIS);
		String time = dateFormatter.format(d);
		return time;
	}

	/**
	 * Going back one week and then forward one day gives the date six days ago, so that date
	 * through today covers seven days.
	 */
	public static String getRecentWeekDateTime() {

		Calendar c = Calendar.getInstance();
		c.add(Calendar.WEEK_OF_MONTH, -1);
		Date temDate = c.getTime();

		c = Calendar.getInstance();
		c.setTime(temDate);
		c.add(Calendar.DAY_OF_MONTH, 1);
		String time = dateFormatter.format(c.getTime());
		return time;
	}

	/**
	 * One month back, then one day forward. Calendar clamps the day of month, so from the 31st a
	 * 30-day previous month gives the 30th, and adding a day lands on the 1st of the current
	 * month.
	 */
	public static String getRecentMonthDateTime() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		Date temDate = c.getTime();

		c = Calendar.getInstance();
		c.setTime(temDate);
		c.add(Calendar.DAY_OF_MONTH, 1);
		String time = dateFormatter.format(c.getTime());
		return time;
	}

	public static String getDateTime(Date date) {
		String time = dateFormatter.format(date);
		return time;
	}

	/**
	 * Returns the text re-rendered as yyyy-MM-dd from its parsed date, or null when it cannot be
	 * parsed.
	 */
	public static String getDateTime(String date) {
		String time = null;
		try {
			time = dateFormatter.format(dateFormatter.parse(date));
		} catch (ParseException e) {
			Log.e(TAG, e.toString());
		}
		return time;
	}

	public static String getCurrentMonthTime() {
		Date d = new Date(System.currentTimeMillis());
		String time = monthFormatter.format(d);
		return time;
	}

	/**
	 * Returns false only when date1 is strictly earlier than dat2. Equal dates, later dates and a
	 * failure to parse either string all give true.
	 */
	public static boolean compare_date(String date1, String dat2) {

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dt1 = df.parse(date1);
			Date dt2 = df.parse(dat2);
			if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1\u9366\u2560t2\u9353?");
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return true;
	}

	/**
	 * Returns the weeks_zh label for the weekday of a yyyy-MM-dd date. Calendar numbers Sunday as
	 * 1, so subtracting 1 gives index 0 for Sunday through 6 for Saturday.
	 */
	public static String getWeek(String date) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		Date temDate = null;

		try {
			temDate = df.parse(date);
		} catch (ParseException e) {
			Log.e(TAG, e.toString());
		}

		String weeks_zh[] = new String[] { "\u93c4\u71b8\u6e61\u93c3?",
				"\u93c4\u71b8\u6e61\u6d93?", "\u93c4\u71b8\u6e61\u6d5c?",
				"\u93c4\u71b8\u6e61\u6d93?", "\u93c4\u71b8\u6e61\u9365?",
				"\u93c4\u71b8\u6e61\u6d5c?", "\u93c4\u71b8\u6e61\u934f?" };
		String[] ss = new String[] { "Sun.", "Mon.", "Tues.", "Wed.", "Thur.",
				"Fri.", "Sat." };
		Calendar cal = Calendar.getInstance();
		cal.setTime(temDate);
		int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (week_index < 0) {
			week_index = 0;
		}
		return weeks_zh[week_index];
	}

	/**
	 * Indexes today's weekday the same way as getWeek, but uses the label set that the alarm
	 * methods translate into day numbers.
	 */
	public static String getCurrentDay() {
		Date temDate = new Date();

		String weeks_zh[] = new String[] { "\u935b\u3126\u68e9",
				"\u935b\u3124\u7af4", "\u935b\u3124\u7c29", "\u935b\u3124\u7b01",
				"\u935b\u3125\u6d13", "\u935b\u3124\u7c32", "\u935b\u3125\u53da" };
		String[] ss = new String[] { "Sun.", "Mon.", "Tues.", "Wed.", "Thur.",
				"Fri.", "Sat." };
		Calendar cal = Calendar.getInstance();
		cal.setTime(temDate);
		int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (week_index < 0) {
			week_index = 0;
		}
		return weeks_zh[week_index];
	}

	
	/**
	 * Returns end minus start in milliseconds for two yyyy-MM-dd HH:mm:ss strings. The result is
	 * negative when end is earlier and 0 when either string fails to parse.
	 */
	public static long getLongDateFromString(String startTime,String endTime){
		
		long duration = 0;
		try {
			Date startDate = secondFormatter.parse(startTime);
			Date endDate = secondFormatter.parse(endTime);
			duration =endDate.getTime() - startDate.getTime();

		} catch (ParseException e) {
			Log.e(TAG, e.toString());
		}
		return duration;
	}
	/**
	 * 
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 */
	public static String getTwoSecTimeDuration(String startTime, String endTime) {
		String s = null;
		try {
			Date startDate = secondFormatter.parse(startTime);
			Date endDate = secondFormatter.parse(endTime);

			// The formatter renders in the default zone, which adds its raw offset back, so
			// subtracting it first makes a 5,405,000 ms difference print as 01:30:05. Spans of a
			// day or more wrap around, because HH only reaches 23.
			long defautoffset = TimeZone.getDefault().getRawOffset();
			Date durationDate = new Date(
					(endDate.getTime() - startDate.getTime()) - defautoffset);
			s = chronometerFormatter.format(durationDate);

		} catch (ParseException e) {
			Log.e(TAG, e.toString());
		}
		return s;
	}

	/**
	 * 开始时间是否在结束时间之后
	 * 
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 */
	public static boolean isAfterDate(String startTime, String endTime) {
		boolean isAfterDate = false;
		try {
			Date startDate = secondFormatter.parse(startTime);
			Date endDate = secondFormatter.parse(endTime);
			// The after check is strict, so equal times give false, as does a parse failure.
			isAfterDate = startDate.after(endDate);
		} catch (ParseException e) {
			Log.e(TAG, e.toString());
		}
		return isAfterDate;
	}
	
	/**
	 * 开始时间是否在结束时间之后
	 * 
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 */
	public static boolean isAfterDate(long startTime, long endTime) {
		boolean isAfterDate = false;
		
		Calendar c = Calendar.getInstance();
			c.setTimeInMillis(startTime);
        	Date startDate = c.getTime();// 获取开始时间
        	c.setTimeInMillis(endTime);
        	Date endDate = c.getTime();// 获取结束时间
			// A strict comparison, equivalent to startTime > endTime.
			isAfterDate = startDate.after(endDate);
		return isAfterDate;
	}

	/*
	 * start time end time must be the HH:mm:ss style
	 */
	public static boolean isInTenMinu(String start, String end) {
		boolean isInTenMinu = false;
		try {
			long startMillis = chronometerFormatter.parse(start).getTime();
			long endMillis = chronometerFormatter.parse(end).getTime();
			// Both times parse onto the same base day, so only the clock difference counts.
			// Exactly ten minutes gives false, and an end earlier than start gives a negative
			// difference and true.
			isInTenMinu = endMillis - startMillis < 10 * 60 * 1000;
		} catch (ParseException e) {
			throw new RuntimeException();
		}
		return isInTenMinu;
	}

	/**
	 * Applies the same offset shift as getTwoSecTimeDuration to a duration already in
	 * milliseconds; for example, 90,000 gives 00:01:30.
	 */
	public static String getLongTimeDuration(long duration) {
		long defautoffset = TimeZone.getDefault().getRawOffset();
		Date durationDate = new Date(duration - defautoffset);
		String s = chronometerFormatter.format(durationDate);
		return s;
	}

	public static String getLongTimeDuration(String startTime, String endTime) {
		long duration = 0;
		// Returned as the plain string "0", not a clock string, when either time is null.
		String s = "0";
		if (startTime != null && endTime != null) {
			duration = getLongDateFromString(startTime, endTime);
			long defautoffset = TimeZone.getDefault().getRawOffset();
			Date durationDate = new Date(duration - defautoffset);
			s = chronometerFormatter.format(durationDate);
		}
		return s;
	}

	public static int getAge(String birth) {
		int age = 0;
		try {
			Date birthDate = dateFormatter.parse(birth);
			Date currentDate = new Date(System.currentTimeMillis());
			// Date.getYear counts from 1900, so this is plain year subtraction that ignores month
			// and day. Someone born in December of one year and checked in January of the next
			// gets 1.
			age = currentDate.getYear() - birthDate.getYear();
		} catch (ParseException e) {
			Log.e(TAG, e.toString());
		}
		return age;
	}
	
	/**
	 * Entry 7−i holds the date i−1 days ago, so index 6 is today and index 0 is six days ago,
	 * oldest first.
	 */
	public static String[] getRecentWeekDates(){
		String[] recentWeekDays = new String[7];
		for(int i=1;i<=7;i++){
			 recentWeekDays[7-i] = getRecentDateTime(i);
		}
		return recentWeekDays;
	}
	
	/**
	 * Uses the same layout over 35 days: index 34 is today and index 0 is 34 days ago.
	 */
	public static String[] getRecentMonthDates(){
		String[] recentMonthDays = new String[35];
		for(int i=1;i<=35;i++){
			recentMonthDays[35-i] = getRecentDateTime(i);
		}
		return recentMonthDays;
	}
	
	/**
	 * Twelve yy-MM months, oldest first, ending with the current month at index 11.
	 */
	public static String[] getRecentYearDates(){
		String[] recentMonthes = new String[12];
		for(int i=1;i<=12;i++){
			 recentMonthes[12-i] = getRecentMonthDateTime(i);
		}
		return recentMonthes;
	}

	/**
	 * Going back passmonth months and then forward one gives the month passmonth−1 months ago, so
	 * passing 1 yields the current month.
	 */
	private static String getRecentMonthDateTime(int passmonth) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -passmonth);
		Date temDate = c.getTime();

		c = Calendar.getInstance();
		c.setTime(temDate);
		c.add(Calendar.MONTH, 1);
		String time = yMonthFormatter.format(c.getTime());
		return time;
	}
	
	/**
	 * Going back passDay days and then forward one means passing 1 yields today and passing 7
	 * yields six days ago.
	 */
	private static String getRecentDateTime(int passDay) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, -passDay);
		Date temDate = c.getTime();

		c = Calendar.getInstance();
		c.setTime(temDate);
		c.add(Calendar.DAY_OF_YEAR, 1);
		String time = dateFormatter.format(c.getTime());
		return time;
	}
	/**
	 * Keeps today's month and day with the year reduced by the age. Integer.valueOf throws
	 * NumberFormatException for non-numeric text.
	 */
	public static String getBirth(String age) {
		int ageInt = Integer.valueOf(age);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, c.get(Calendar.YEAR)- ageInt);
		return dateFormatter.format(c.getTime());
	}
	
}
