/*
 * Holds an ordered list of JSON values in the public list a. The list is filled by parsing text
 * from a JSONTokener, or by wrapping each element of a Collection or Java array with
 * JSONObject.wrap. toString turns the list back into compact text, with each element's
 * JSONObject.valueToString form joined by commas inside brackets.
 */
package org.json;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;

public final class JSONArray {
    public final ArrayList a = new ArrayList();

    public JSONArray() {
    }

    /**
     * Commas and semicolons both separate values. A comma with no value before it adds
     * JSONObject.NULL, so "[1,,2]" gives 1, NULL, 2. A separator directly before ']' ends the list
     * without adding anything, so "[1,]" holds one element.
     */
    public JSONArray(JSONTokener x) throws JSONException {
        this();
        if (x.nextClean() != '[') {
            throw x.syntaxError("A JSONArray text must start with '['");
        }
        if (x.nextClean() != ']') {
            x.back();
            for (;;) {
                // The comma is pushed back so the following switch still consumes it as the
                // separator.
                if (x.nextClean() == ',') {
                    x.back();
                    this.a.add(JSONObject.NULL);
                } else {
                    x.back();
                    this.a.add(x.nextValue());
                }
                switch (x.nextClean()) {
                case ',':
                case ';':
                    if (x.nextClean() == ']') {
                        return;
                    }
                    x.back();
                    break;
                case ']':
                    return;
                default:
                    throw x.syntaxError("Expected a ',' or ']'");
                }
            }
        }
    }

    public JSONArray(Collection collection) {
        // A null collection leaves the array empty instead of failing.
        if (collection != null) {
            java.util.Iterator iter = collection.iterator();
            while (iter.hasNext()) {
                this.a.add(JSONObject.wrap(iter.next()));
            }
        }
    }

    public JSONArray(Object array) throws JSONException {
        this();
        // Only real Java arrays, including primitive arrays read through reflection, are accepted;
        // any other object throws JSONException.
        if (array.getClass().isArray()) {
            int length = Array.getLength(array);
            for (int i = 0; i < length; i += 1) {
                Object o = JSONObject.wrap(Array.get(array, i));
                this.a.add(o);
            }
        } else {
            throw new JSONException(
                    "JSONArray initial value should be a string or collection or array.");
        }
    }

    private String join(String separator) throws JSONException {
        int len = this.a.size();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < len; i += 1) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(JSONObject.valueToString(this.a.get(i)));
        }
        return sb.toString();
    }

    public String toString() {
        // Returns null rather than throwing if any element fails to convert to text.
        try {
            return new StringBuilder("[").append(this.join(",")).append(']')
                    .toString();
        } catch (Exception e) {
            return null;
        }
    }
}
