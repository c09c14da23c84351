// Stand-in for the sjwyx pay SDK's result listener.
package com.sjwyx.app.paysdk.event;

import android.os.Bundle;

public interface CallbackListener {
    void onSucc(Bundle bundle);

    void onFail(Bundle bundle);

    void onError(Bundle bundle);
}
