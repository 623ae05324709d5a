/*
 * Describes only List<T>, with T as the one type argument and no owner type, since List is a
 * top-level interface; reflection readers such as Gson use these three methods.
 */
package com.weltevel.baselib.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * The type List&lt;type&gt;, so that Gson can parse a JSON array into a list of that type.
 */
public class ParameterizedTypeImpl implements ParameterizedType {

    private final Type type;

    public ParameterizedTypeImpl(Type type) {
        this.type = type;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{type};
    }

    @Override
    public Type getRawType() {
        return List.class;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
