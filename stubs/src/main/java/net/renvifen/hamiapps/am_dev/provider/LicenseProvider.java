// Stand-in for the Hami market app's licence and device content providers: the licence table holds
// no licence for any package (the market refuses every licence); the device table tells the active
// data network.
package net.renvifen.hamiapps.am_dev.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

public class LicenseProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log.i("HamiMarket", "query " + uri);
        if (uri.getAuthority().endsWith(".device")) {
            MatrixCursor c = new MatrixCursor(new String[] {"dataNetwork"});
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
            c.addRow(new Object[] {ni == null || !ni.isConnected() ? "NONE" : ni.getTypeName()});
            return c;
        }
        return new MatrixCursor(new String[] {"data", "signature", "IMEI"});
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
