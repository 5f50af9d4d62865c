package com.cs.csgamesdk.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateCompareUtil {
	
	public static boolean isShowBulletin(String beginTime,String overTime,String registerTime){
		boolean result = false; 
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt1;
		try {
			if(TextUtils.isEmpty(beginTime)){
				Date dt2 = df.parse(overTime);
				Date dt3 = df.parse(registerTime);
				if (dt3.getTime() <= dt2.getTime()) {//不晚于结束时间
					result = true;
				}
			}else{
				dt1 = df.parse(beginTime);
				Date dt3 = df.parse(registerTime);
				if(TextUtils.isEmpty(overTime)){
					if (dt3.getTime() > dt1.getTime()) {//晚于开始时间
						result = true;
					} 
				}else{
					Date dt2 = df.parse(overTime);
					if (dt3.getTime() >= dt1.getTime() && dt3.getTime() <= dt2.getTime()) {//在开始和结束时间之间
						result = true;
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}  
		return result;
	}

}
