// Stand-in for the Mi message SDK: a row that turns itself into ContentValues.
package com.mi.mimsgsdk.database;

import android.content.ContentValues;

public interface ContentValuesable {
    ContentValues toContentValues();
}
