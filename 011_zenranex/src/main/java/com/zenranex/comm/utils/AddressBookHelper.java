package com.zenranex.comm.utils;

import android.app.Application;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's address book as the game sees it: a list of contacts (name and number) read by
 * updateAdrBook once READ_CONTACTS is granted, and text messages sent through the phone.
 */
public class AddressBookHelper {
	private static AddressBookHelper instance = null;
	private Application app;
	private final List<String> names = new ArrayList<String>();
	private final List<String> numbers = new ArrayList<String>();

	private AddressBookHelper(Application app) {
		this.app = app;
	}

	public static synchronized AddressBookHelper getInstance(Application app) {
		if (instance == null)
			instance = new AddressBookHelper(app);
		return instance;
	}

	public synchronized void updateAdrBook() {
		names.clear();
		numbers.clear();
		Cursor c = app.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, null);
		if (c == null)
			return;
		while (c.moveToNext()) {
			names.add(c.getString(0));
			numbers.add(c.getString(1));
		}
		c.close();
		Log.d("LJ", "LJ AddressBookHelper " + names.size() + " contacts");
	}

	public synchronized int cGetAllContactCount() {
		return names.size();
	}

	/** null when there is no contact at index. */
	public synchronized String cGetContactNameAtIndex(int index) {
		return index >= 0 && index < names.size() ? names.get(index) : null;
	}

	public synchronized String cGetPhoneNumberAtIndex(int index) {
		return index >= 0 && index < numbers.size() ? numbers.get(index) : null;
	}

	public boolean cCanSendTextSMS() {
		return app.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	/** Sends txt to each number in nums (separated by ',' or ';'). */
	public void cSendSMS(String txt, String nums) {
		SmsManager sms = SmsManager.getDefault();
		for (String num : nums.split("[,;]")) {
			if (!num.trim().equals(""))
				sms.sendTextMessage(num.trim(), null, txt, null, null);
		}
	}
}
