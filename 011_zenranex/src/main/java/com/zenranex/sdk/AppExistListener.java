package com.zenranex.sdk;

public interface AppExistListener {
	void onAppExist();
}
