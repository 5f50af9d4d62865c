/*
 * Decides whether a bulletin applies to an account by checking its registration time against an
 * optional start time and an optional end time. All three values are parsed as "yyyy-MM-dd
 * HH:mm:ss".
 */
package com.cs.csgamesdk.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateCompareUtil {
	
	/**
	 * With no start time, the registration must be no later than the end time. With no end time,
	 * it must be strictly after the start. With both, it must fall inclusively within the range.
	 * If both bounds are empty, the end time fails to parse and the result is false.
	 */
	public static boolean isShowBulletin(String beginTime,String overTime,String registerTime){
		boolean result = false; 
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date beginDate;
		try {
			if(TextUtils.isEmpty(beginTime)){
				Date overDate = df.parse(overTime);
				Date registerDate = df.parse(registerTime);
				if (registerDate.getTime() <= overDate.getTime()) {//不晚于结束时间
					result = true;
				}
			}else{
				beginDate = df.parse(beginTime);
				Date registerDate = df.parse(registerTime);
				if(TextUtils.isEmpty(overTime)){
					// Unlike the two-bound case, here a registration exactly equal to the start
					// time does not count.
					if (registerDate.getTime() > beginDate.getTime()) {//晚于开始时间
						result = true;
					} 
				}else{
					Date overDate = df.parse(overTime);
					if (registerDate.getTime() >= beginDate.getTime() && registerDate.getTime() <= overDate.getTime()) {//在开始和结束时间之间
						result = true;
					}
				}
			}
		} catch (ParseException e) {
			// Any string that cannot be parsed makes the method return false, the initial value.
			e.printStackTrace();
		}  
		return result;
	}

}
