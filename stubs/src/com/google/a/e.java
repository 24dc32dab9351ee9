// Stand-in for Gson (com.google.a.e), on com.google.gson.Gson, naming fields by their @c keys.
package com.google.a;

import com.google.a.a.c;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class e {
    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            c key = field.getAnnotation(c.class);
            return key != null ? key.a() : field.getName();
        }
    }).create();

    /** Fills objects of the type from the element. */
    public <T> T a(i element, Type type) {
        return gson.fromJson(element.json, type);
    }
}
