// Stand-in for the Hami market app (package net.renvifen.hamiapps.am_dev), the licence server and
// app store behind the Hami SDK, which can't be had. install() puts it on the Robolectric phone with
// its own signing certificate, its licence/device providers and its store service binder; answer()
// plays its activities (licence check, login, purchase) for the activity that started them.
// It refuses every licence and sign-in and answers unpaid: no product is on sale, a purchase is
// cancelled, nothing is restored and every transaction is invalid. Only a test's own call to
// setPaid(true) lets purchases through (then they are restored and valid).
package net.renvifen.hamiapps.am_dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.renvifen.hamiapps.am_dev.provider.LicenseProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class HamiMarket extends Binder {
    private static final String TAG = "HamiMarket";
    public static final String PACKAGE = "net.renvifen.hamiapps.am_dev";
    private static final String STORE = PACKAGE + ".store.IStoreService";
    private static final long DAY = 24L * 3600 * 1000;

    private static boolean paid;
    /** Purchases made while paid: package, transaction id, product, quantity, receipt, date, refund due date. */
    private static final List<String[]> purchases = new ArrayList<>();

    /** Only a test may call this: purchases then go through. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void install(Context context) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = PACKAGE;
        pi.versionCode = 6;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = PACKAGE;
        pi.signatures = new Signature[] {new Signature("5374616e642d696e")};
        shadowOf(context.getPackageManager()).installPackage(pi);
        Robolectric.buildContentProvider(LicenseProvider.class).create(PACKAGE + ".provider.license");
        Robolectric.buildContentProvider(LicenseProvider.class).create(PACKAGE + ".provider.device");
        Intent store = new Intent().setClassName(PACKAGE, PACKAGE + ".store.StoreService");
        shadowOf((Application) context.getApplicationContext())
                .setComponentNameAndServiceForBindServiceForIntent(store, store.getComponent(), new HamiMarket());
        purchases.clear();
        paid = false;
    }

    /** Plays the market activity that the caller started for a result last, and hands its result back. */
    public static boolean answer(Activity caller) {
        ShadowActivity sa = shadowOf(caller);
        ShadowActivity.IntentForResult next = sa.peekNextStartedActivityForResult();
        if (next == null || next.intent.getComponent() == null || !PACKAGE.equals(next.intent.getComponent().getPackageName())) {
            return false;
        }
        sa.getNextStartedActivityForResult();
        Intent request = next.intent;
        String pkg = request.getStringExtra("PACKAGE_NAME");
        Intent result = new Intent().putExtra("PACKAGE_NAME", pkg);
        int code = Activity.RESULT_CANCELED;
        if (request.getComponent().getClassName().endsWith(".StoreActivity")) {
            String product = request.getStringExtra("PRODUCT_IDENTIFIER");
            int quantity = request.getIntExtra("QUANTITY", 0);
            result.putExtra("PRODUCT_IDENTIFIER", product).putExtra("QUANTITY", quantity);
            if (paid) {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                long now = System.currentTimeMillis();
                String tid = UUID.randomUUID().toString();
                String[] p = {pkg, tid, product, String.valueOf(quantity), receipt(pkg, tid, product, quantity),
                    f.format(new Date(now)), f.format(new Date(now + 7 * DAY))};
                purchases.add(p);
                result.putExtra("TRANSACTION_IDENTIFIER", tid).putExtra("RECEIPT", p[4]).putExtra("DATE", p[5]).putExtra("REFUND_DUE_DATE", p[6]);
                code = Activity.RESULT_OK;
            }
        }
        Log.i(TAG, request.getAction() + " from " + pkg + " -> " + (code == Activity.RESULT_OK ? "OK" : "CANCELED"));
        sa.receiveResult(request, code, result);
        return true;
    }

    private static String receipt(String pkg, String tid, String product, int quantity) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((pkg + "/" + tid + "/" + product + "/" + quantity).getBytes("UTF-8"));
            StringBuilder s = new StringBuilder();
            for (byte b : d) {
                s.append(String.format("%02x", b));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The store service: a request, then the answer on the listener binder it carries. */
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        int call = code - FIRST_CALL_TRANSACTION;
        if (call < 0 || call > 2) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(STORE);
        String pkg = data.readString();
        Parcel answer = Parcel.obtain();
        try {
            IBinder listener;
            if (call == 0) {
                String[] ids = data.createStringArray();
                listener = data.readStrongBinder();
                Log.i(TAG, "product request from " + pkg + ": none of " + String.join(",", ids) + " is on sale");
                answer.writeInterfaceToken(PACKAGE + ".store.IProductRequestListener");
                answer.writeInt(0);
                answer.writeInt(0);
                answer.writeStringArray(ids);
                answer.writeInt(0);
            } else if (call == 1) {
                listener = data.readStrongBinder();
                List<String[]> mine = new ArrayList<>();
                for (String[] p : purchases) {
                    if (p[0].equals(pkg)) {
                        mine.add(p);
                    }
                }
                Log.i(TAG, "restore request from " + pkg + ": " + mine.size() + " purchase(s)");
                answer.writeInterfaceToken(PACKAGE + ".store.IRestoreRequestListener");
                answer.writeInt(0);
                answer.writeInt(mine.size());
                for (String[] p : mine) {
                    answer.writeInt(1);
                    answer.writeString(p[1]);
                    answer.writeString(p[2]);
                    answer.writeInt(Integer.parseInt(p[3]));
                    answer.writeString(p[4]);
                    answer.writeString(p[5]);
                    answer.writeString(p[6]);
                }
                answer.writeInt(0);
            } else {
                String tid = data.readString();
                String receipt = data.readString();
                listener = data.readStrongBinder();
                int state = 2;
                for (String[] p : purchases) {
                    if (p[0].equals(pkg) && p[1].equals(tid) && p[4].equals(receipt)) {
                        state = 1;
                    }
                }
                Log.i(TAG, "transaction state request from " + pkg + " for " + tid + " -> " + state);
                answer.writeInterfaceToken(PACKAGE + ".store.ITransactionStateRequestListener");
                answer.writeInt(0);
                answer.writeInt(state);
            }
            listener.transact(FIRST_CALL_TRANSACTION, answer, null, FLAG_ONEWAY);
        } finally {
            answer.recycle();
        }
        return true;
    }
}
