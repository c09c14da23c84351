/*
 * Gives every bean subclass reflective Parcelable support, a shallow clone and a Gson-based
 * toString. writeToParcel writes the runtime class name, then each field declared by that class
 * itself, not inherited ones. CREATOR reads the name, instantiates that class with its no-arg
 * constructor and reads the fields back in the same loop order. Both sides therefore need the same
 * class, with an accessible no-arg constructor.
 */
package com.xiaomi.librasdk.libraSDK.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.xiaomi.librasdk.util.LogUtils2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.zyn.piling.Pile;

/**
 * base data parcel,support list and map.
 */
public class BaseEntity implements Parcelable, Cloneable {
    private static final String TAG = "BaseEntity";

    public BaseEntity() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies field references, so lists, maps and nested beans are shared between
        // the original and the copy.
        return super.clone();
    }

    @Override
    public String toString() {
        // Gson serializes the instance's fields; with default settings, null fields are left out.
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getClass().getCanonicalName());
        // Only fields whose declared type is exactly List use writeList; a field typed ArrayList
        // or Map goes through writeValue.
        for (Field field : getClass().getDeclaredFields()) {
            field.setAccessible(true);
            try {
                if (field.getType().equals(List.class)) {
                    parcel.writeList((List) field.get(this));
                } else {
                    parcel.writeValue(field.get(this));
                }
            } catch (IllegalAccessException e) {
                LogUtils2.warning(TAG, e.toString());
            }
        }
    }

    public static final Creator<BaseEntity> CREATOR = new Creator<BaseEntity>() {
        {
            try {
                Pile.class.getName();
            } catch (Exception e) {}
        }

        @Override
        public BaseEntity createFromParcel(Parcel parcel) {
            BaseEntity baseEntity = null;

            try {
                // Any failure here, such as an unknown class name or a value of the wrong type for
                // a field, is logged and yields null instead of throwing.
                baseEntity = (BaseEntity) Class.forName(parcel.readString()).newInstance();
                for (Field field : baseEntity.getClass().getDeclaredFields()) {
                    field.setAccessible(true);
                    if (field.getType().equals(List.class)) {
                        List list = new ArrayList();
                        parcel.readList(list, Class.forName(field.getDeclaringClass().getName()).getClassLoader());
                        field.set(baseEntity, list);

                    } else {

                        field.set(baseEntity, parcel.readValue(field.getDeclaringClass().getClassLoader()));
                    }
                }

            } catch (Exception e) {
                LogUtils2.warning(TAG, e.toString());
                baseEntity = null;
            }

            return baseEntity;
        }

        public BaseEntity[] newArray(int size) {
            return new BaseEntity[size];
        }
    };

}
