/*
 * Converts between epoch milliseconds, Date objects and fixed text patterns, and formats numbers
 * to two decimals. The formatters and one scratch Date are static and shared, so the
 * time-formatting methods lock the scratch Date, set its millis, then format it under that lock.
 * formatLongDate(long) holds the Date lock and then takes the intFormat lock inside
 * formatLongDate(Date).
 */
package com.welnedor.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils
{
	private static final SimpleDateFormat formatter = new SimpleDateFormat( "yyyy:MM:dd" );
	private static final SimpleDateFormat ymdFormatter = new SimpleDateFormat( "yyMMdd" );

	private static final SimpleDateFormat minSecFormat = new SimpleDateFormat( "mm:ss" );
	private static final SimpleDateFormat hourFormat = new SimpleDateFormat( "hh:mm" );
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat( "E HH:mm:ss", Locale.CANADA );

	private static final SimpleDateFormat intFormat = new SimpleDateFormat( "yyyy:MM:dd HH:mm:ss" );
	private static final SimpleDateFormat fullFormat = new SimpleDateFormat("yyyyMMddhhmmss");

	private static final DecimalFormat dotOOFormat = new DecimalFormat( "#####.00" );
	/**
	 * Scratch Date reused by every method that formats a long; each sets its time inside
	 * synchronized(date), so no other thread can change it between setTime and format.
	 */
	private static Date date = new Date();
	
	public static int DATE_YEAR = 0;
	public static int DATE_MON = 1;
	public static int DATE_DAY = 2;
	
	public static String formatDate( Date date )
	{
		// A formatter is not safe for threads that share it, so each use holds its lock.
		synchronized ( formatter )
		{
			return formatter.format( date );
		}
	}

	public static String formatYMD()
	{
		return ymdFormatter.format( new Date() );
	}
	
	public static String getTodaysDate() 
	{   	   
	   return getTodaysDate(new Date());
	}
	
	public static String getTodaysDate(Date date) 
	{   	   
	   synchronized ( formatter )
	   {
	      return formatter.format( date );
	   }
	}
	
	public static String formatHourTime( long time )
	{
		synchronized ( date )
		{
			date.setTime( time );
		
			return timeFormat.format( date );
		}
	}

	public static java.sql.Date parseHourTime( long time )
	{
		return new java.sql.Date( time );
	}
	
	public static String formatHourMinTime( long time )
	{
		synchronized ( date )
		{
			date.setTime( time );
		
			return hourFormat.format( date );
		}
	}
	
	public static String formatTime( long time )
	{
		synchronized ( date )
		{
			date.setTime( time );
		
			return timeFormat.format( date );
		}
	}

	/**
	 * Expects fourteen digits from year down to second in the order yyyyMMddhhmmss; text that
	 * fails to parse yields null rather than an exception.
	 */
	public static Date getDate(String combinedInt)
	{
		try
		{
			return fullFormat.parse(combinedInt);
		} catch (ParseException pe)
		{
			return null;
		}
	}
	
	public static long getTime(String combinedInt)
	{
		return getDate(combinedInt).getTime();
	}

	public static String formatLongDate( Date date)
	{
		synchronized ( intFormat )
		{
			return intFormat.format( date );
		}
	}

	public static String formatLongDate( long time )
	{
		synchronized ( date )
		{
			date.setTime( time );
			return formatLongDate( date );
		}
	}

	/**
	 * Reads "yyyy:MM:dd HH:mm:ss" text, the layout formatLongDate writes, back to epoch millis;
	 * any failure prints the stack trace and returns 0.
	 */
	public static long getTimeFromLong(String time) {
		try
		{
			synchronized ( intFormat )
			{
				return intFormat.parse(time).getTime();
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return 0L;
		}
	}
	public static String decimalFormat( float number )
	{
		return dotOOFormat.format( number );
	}

	public static String decimalFormat( int number, int divisor )
	{
		// Casting before dividing keeps the fraction, so 7 and 2 give "3.50". A zero divisor
		// gives a float infinity, not an exception.
		return dotOOFormat.format( (float) number / divisor );
	}

	/**
	 * Elapsed time, not a clock time: 3,725,000 ms gives secs 3725, hr 1, min (3725-3600)/60 = 2,
	 * sec 5, so "01:02:05". Hours are not wrapped at 24, so they can run past two digits.
	 */
	public static String timeToString(long millis)
	{
		int secs = (int)(millis/1000);
		int hr  = secs/3600;
		int min = (secs-hr*60*60)/60;
		int sec = secs%60;
		
		return new StringBuffer( (hr<10 ? "0" : "") ).append( hr ).append( ":" )
				.append( min < 10 ? "0" : "" ).append( min ).append( ":" )
				.append( sec < 10 ? "0" : "" ).append( sec ).toString();
		    
	}
}
