/*
 * Builds order IDs from a yyMMddHHmmss timestamp padded with random letters and digits, formats
 * the current time, and turns strings into lowercase MD5 hex. Every method is static and keeps no
 * state between calls.
 */
package com.app.kaoi.tools;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class ConstTool {
	
	public static void Print(String msg){
		Log.e("ucsdk", "msg:"+msg);
	}
	
	/**
	 *  @param :TotalNum ID长度
	 *  @readme :前面自动加时间值，后面为随即組合字符串 
	 */
	public static final String RandomOrderID(int TotalNum) {
		Random rd=new Random();
		String temStr = "QWERTYUIOPLKJHGFDSAZXCVBNM0123654789";
		Date date1 = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat ("yyMMddHHmmss");
		String ID = sdf.format(date1);
		
		// The do-while appends at least one random character even when the 12-character timestamp
		// already reaches TotalNum, so TotalNum 10 gives 13 characters and TotalNum 20 gives 12 +
		// 8.
		do {  
			ID+=(temStr.charAt(rd.nextInt(temStr.length())));  
		}  while(ID.length()<TotalNum);
		return ID;
	}
	
	/**
	 *  @param :TotalNum ID长度 addString开头字符串
	 *  @readme :前面自动加时间值，后面为随即組合字符串 
	 */
	public static final String RandomOrderID(int TotalNum,String addString) {
		String ID="";
		if(addString!=null)
			ID=addString;
		Random rd=new Random();
		String temStr = "QWERTYUIOPLKJHGFDSAZXCVBNM0123654789";
		Date date1 = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat ("yyMMddHHmmss");
		// The prefix comes first: TotalNum 30 with "UC" gives 2 + 12 + 16 random characters.
		// Unlike the one-argument version, an ID already at TotalNum gets no padding.
		ID+= sdf.format(date1);
		while(ID.length()<TotalNum) {  
			ID+=(temStr.charAt(rd.nextInt(temStr.length())));  
		}
		return ID;
	}
	
	/*  获得当前时间字符串
	 * 
	 */
	public static final String GetDateString(String pattern){
		Date date1 = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat (pattern);
		return sdf.format(date1);
	}
	
	/**
     * Hash一个字符串
     * */
    public static String Md5(String string) {
        byte[] hash = null;
        try {
            hash = MessageDigest.getInstance("MD5").digest(
                    string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            ConstTool.Print(e.getMessage());
        } catch (UnsupportedEncodingException e) {
        	ConstTool.Print(e.getMessage());
        }
        // hash stays null only when MD5 or UTF-8 is unavailable, and then the empty string is
        // returned.
        if (hash != null) {
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Integer.toHexString drops leading zeros, so bytes below 0x10 get an explicit
                // "0": 0x0A becomes "0a", keeping a 16-byte digest at 32 characters.
                if ((b & 0xFF) < 0x10)
                    hex.append("0");
                hex.append(Integer.toHexString(b & 0xFF));
            }
            return hex.toString();
        } else {
            return "";
        }
    }


}
