/*
 * Keeps one SQLite store of event records in table DATA (columns Id, Type and Data) that many
 * threads can share. init opens a writable and a readable handle and sets initialized. Until that
 * happens, every other operation returns at once or gives an empty result, and close clears the
 * flag so init can run again. init, insertRecord, deleteRecord, clearRecords and close take the
 * write lock of one read-write lock, and getAllRecords takes the read lock, so reads can overlap
 * each other but never a write. Each write runs in its own transaction.
 */
package com.melsatix.monitor.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.melsatix.monitor.core.event.EventManager;
import com.melsatix.monitor.util.NetLog;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import me.zyn.piling.Pile;

public class EventDatabase {
    /**
     * Guards helper, both handles and initialized; every operation locks it before touching them.
     */
    private final ReentrantReadWriteLock lock;
    private DatabaseHelper helper;
    private SQLiteDatabase writeDb;
    private SQLiteDatabase readDb;
    /**
     * True only after init opened both handles without an exception; false again after close.
     */
    private boolean initialized;

    /**
     * volatile so the unlocked first check in getInstance sees a fully built object.
     */
    private static volatile EventDatabase instance = null;

    public EventDatabase() {
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
        lock = new ReentrantReadWriteLock();
    }

    /**
     * Creates the shared instance on first use; the second null check inside the class lock stops
     * two racing threads from each creating one.
     */
    public static EventDatabase getInstance() {
        if(instance == null) {
            synchronized (EventDatabase.class) {
                if(instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (context == null) {
            NetLog.warn("EventThread init database failed, context can't be null.");
            return;
        }

        // Taking the lock before the flag check means two threads calling init at once open the
        // database only once, and the second one returns.
        lock.writeLock().lock();
        //防止重复初始化
        if(initialized) {
            lock.writeLock().unlock();
            return;
        }

        initialized = false;

        try {
            helper = new DatabaseHelper(context);
            writeDb = helper.getWritableDatabase();
            readDb = helper.getReadableDatabase();

            // Event 11 is sent only after both handles opened; an exception while opening sends 12
            // instead and leaves initialized false, so a later init call tries again.
            EventManager.getInstance().sendEmpty(11);
            initialized = true;
        } catch (Exception e) {
            initialized = false;
            EventManager.getInstance().sendEmpty(12);
        }
        lock.writeLock().unlock();
    }

    public void insertRecord(int type, String data) {
        // The next Id is one more than the largest Id in the table, read while the write lock is
        // held. For example, rows with Id 1 and 3 give Id 4; an empty table gives Id 1.
        lock.writeLock().lock();

        if(!initialized) {
            lock.writeLock().unlock();
            return;
        }

        try {
            writeDb.beginTransaction();

            int id = 1;
            Cursor idCursor = writeDb.rawQuery("SELECT MAX(Id) FROM DATA", null);
            if (idCursor != null) {
                if (idCursor.moveToFirst() && !idCursor.isNull(0)) {
                    id = idCursor.getInt(0) + 1;
                }
                idCursor.close();
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put("Id", id);
            contentValues.put("Type", type);
            contentValues.put("Data", data);

            // insertOrThrow raises on a rejected row, and the catch then skips
            // setTransactionSuccessful.
            writeDb.insertOrThrow("DATA", null, contentValues);
            writeDb.setTransactionSuccessful();
        } catch (Exception e) {
            // The failure is printed and the record is lost; the caller gets no signal.
            e.printStackTrace();
        } finally {
            // endTransaction commits only when the transaction was marked successful and otherwise
            // rolls back, so a failed insert leaves no partial row.
            writeDb.endTransaction();
        }
        lock.writeLock().unlock();
    }

    public void deleteRecord(int id) {
        lock.writeLock().lock();

        if(!initialized) {
            lock.writeLock().unlock();
            return;
        }

        try {
            writeDb.beginTransaction();
            // An id that is not in the table deletes nothing and is not an error.
            writeDb.delete("DATA", "Id = ?", new String[] { String.valueOf(id) });
            writeDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writeDb.endTransaction();
        }

        lock.writeLock().unlock();
    }

    public void clearRecords() {
        lock.writeLock().lock();

        if(!initialized) {
            lock.writeLock().unlock();
            return;
        }

        try {
            writeDb.beginTransaction();
            writeDb.execSQL("DELETE FROM DATA");
            writeDb.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // Any failure in the delete leaves the transaction unmarked, so it rolls back and
            // every row stays, with nothing reported.
            writeDb.endTransaction();
        }

        lock.writeLock().unlock();
    }

    /**
     * Maps each row's Id to its Data; Type is not read. Before init, or when the query yields no
     * cursor, the array comes back empty. An exception while reading is printed, and the rows
     * gathered so far are returned.
     */
    public SparseArray<String> getAllRecords() {
        SparseArray<String> array = new SparseArray<>();
        lock.readLock().lock();

        if(!initialized) {
            lock.readLock().unlock();
            return array;
        }

        try {
            Cursor cursor = readDb.rawQuery("select * from DATA", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("Id"));
                    String data = cursor.getString(cursor.getColumnIndex("Data"));
                    array.put(id, data);
                }
                cursor.close();
            } else {
                lock.readLock().unlock();
                return array;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        lock.readLock().unlock();
        return array;
    }

    /**
     * Closes both handles and the helper, nulling each so a repeated close skips them. initialized
     * is cleared even when a close throws, so every operation is a no-op until init runs again.
     */
    public void close() {
        lock.writeLock().lock();
        try {
            if(writeDb != null) {
                writeDb.close();
                writeDb = null;
            }

            if(readDb != null) {
                readDb.close();
                readDb = null;
            }

            if(helper != null) {
                helper.close();
                helper = null;
            }

        } catch (Exception e) {
            NetLog.error("Destroy db exception: ", e);
        }
        initialized = false;

        lock.writeLock().unlock();
    }
}
