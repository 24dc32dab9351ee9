// Stand-in for Gson's TypeToken (com.google.a.c.a): subclass it anonymously to capture T.
package com.google.a.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a<T> {
    private final Type type;

    protected a() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /** The captured type T. */
    public Type b() {
        return type;
    }
}
