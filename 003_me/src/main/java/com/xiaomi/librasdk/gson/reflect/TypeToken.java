package com.xiaomi.librasdk.gson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The SDK's renamed TypeToken: an anonymous subclass captures its generic type argument.
 */
public class TypeToken<T> {
    protected TypeToken() {
    }

    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
