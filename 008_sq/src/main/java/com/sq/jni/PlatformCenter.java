/*
 * Static bridge that turns byte-array requests into screens: each turnTo method decodes its UTF-8
 * bytes and starts an activity from the shared mActivity, which must be set before any of them
 * runs. Channel is read later by PAYActivity when it builds its page address.
 */
package com.sq.jni;

import android.app.Activity;
import android.content.Intent;

import com.sq.sanguo.FAQActivity;
import com.sq.sanguo.NoticeActivity;
import com.sq.sanguo.SanguoActivity;
import com.sq.sanguo.SmspayActivity;
import com.sq.sanguo.updateActivity;

import java.io.UnsupportedEncodingException;

public class PlatformCenter {

	/**
	 * Every Intent here is built from and started on this activity, so while it is null the turnTo
	 * methods throw.
	 */
	public static Activity mActivity = null;
	public static String Channel;
	public static String strVersion;

	public static int exit() {
		SanguoActivity.showMessageBox("", "");
		return 1;
	}

	public static boolean turnToPayActivity(byte[] szUrl) {
		Intent intent = new Intent(mActivity, SmspayActivity.class);
		mActivity.startActivity(intent);
		return true;
	}

	public static void turnToWebActivity(byte[] szUrl) {
		try {
			String strUrl = new String(szUrl, "UTF-8");
			Intent intent = new Intent(mActivity, NoticeActivity.class);
			intent.putExtra("url", strUrl);
			mActivity.startActivity(intent);
		} catch (UnsupportedEncodingException e) {
		}
	}

	public static boolean turnToUpdataActivity(byte[] szUrl) {
		String strUrl;

		// A null argument falls back to the built-in download page; otherwise the method returns
		// false only when decoding fails.
		if (szUrl == null)
			strUrl = "http://www.game.example/mj_site/index.php?mod=content&act=Download&tar=didDown";
		else
		{
			try {
				strUrl = new String(szUrl, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return false;
			}
		}

        strUrl = strUrl.trim();
        // The slash must sit after position 0: "dl/game.apk" shows the upgrade tip, while
        // "game.apk" (index -1) or "/game.apk" (index 0) opens updateActivity with the address.
        if(strUrl.endsWith(".apk") && strUrl.lastIndexOf('/')>0)
        {
        	SanguoActivity.showUpgradeTip(strUrl);
        }
        else
        {
			Intent intent = new Intent(mActivity, updateActivity.class);
			intent.putExtra("url", strUrl);
			mActivity.startActivity(intent);
        }
		return true;
	}

	public static boolean turnToFAQActivity(byte[] szUrl) {
		try {
			new String(szUrl, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return false;
		}
		Intent intent = new Intent(mActivity, FAQActivity.class);
		mActivity.startActivity(intent);
		return true;
	}
}
