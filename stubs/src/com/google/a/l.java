// Stand-in for Gson's JsonObject (com.google.a.l), on com.google.gson.JsonObject; Gson reads it from JSON.
package com.google.a;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

@JsonAdapter(l.Reader.class)
public class l extends i {

    l(JsonObject json) {
        super(json);
    }

    /** The member under the key, or null when the key is absent. */
    public i a(String key) {
        JsonElement member = ((JsonObject) json).get(key);
        return member == null ? null : new i(member);
    }

    /** The array under the key. */
    public i b(String key) {
        return new i(((JsonObject) json).getAsJsonArray(key));
    }

    static class Reader implements JsonDeserializer<l> {
        @Override
        public l deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            return new l(json.getAsJsonObject());
        }
    }
}
