/*
 * Declares the create, read, update and delete contract that a concrete data access object fills
 * in for items that can be turned into ContentValues. The three query overloads each return a
 * Cursor and differ only in whether groupBy and having clauses are passed. Insert, update and
 * delete each have a public form taking an item and a protected form working on raw ContentValues
 * or a selection with its arguments.
 */
package com.mi.mimsgsdk.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import me.zyn.piling.Pile;

/**
 * Database access object with basic CRUD methods
 */
public abstract class Dao<T extends ContentValuesable> {

    public Dao() {
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
    }

    public abstract Cursor query(String[] projections, String selection, String[] selectionArgs, String groupBy,
            String sortOrder);

    public abstract Cursor query(String[] projections, String selection, String[] selectionArgs, String sortOrder);

    public abstract Cursor query(String[] projections, String selection, String[] selectionArgs, String groupBy,
            String having, String sortOrder);

    public abstract long insert(T item);

    protected abstract int bulkInsert(ContentValues[] contentValuesArray, List<Object> rowIds);

    public abstract int update(T item);

    protected abstract int update(ContentValues values, String selection, String[] selectionArgs);

    public abstract int delete(T item);

    protected abstract int delete(String selection, String[] selectionArgs);
}
