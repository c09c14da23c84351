// Stand-in for the in-game shop service (plugin type 23). Built with 003_me, whose plugin interface it
// implements. Its shop opens and closes, and sells nothing: no purchase is ever made.
package me.garlenex.moba.sdk.standin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.listener.IShopListener;
import me.garlenex.sdktool.sdk.IShopSDK;

public class ShopService implements IShopSDK {
    public boolean open;

    public ShopService(Context context, SDKConfig config) {
    }

    public void setListener(IShopListener listener) {
    }

    public void setActivity(Activity activity) {
    }

    public void openShop() {
        open = true;
        Log.i("ShopService", "shop open, nothing is sold");
    }

    public void closeShop() {
        open = false;
        Log.i("ShopService", "shop closed");
    }
}
