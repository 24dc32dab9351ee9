// Stand-in for Gson's JsonElement (com.google.a.i), on com.google.gson.JsonElement.
package com.google.a;

import com.google.gson.JsonElement;

public class i {
    final JsonElement json;

    i(JsonElement json) {
        this.json = json;
    }

    /** The element as a string. */
    public String b() {
        return json.getAsString();
    }

    @Override
    public String toString() {
        return String.valueOf(json);
    }
}
