/*
 * Holds JSON name/value pairs in insertion order. The object is filled by parsing text from a
 * JSONTokener, or from a Map through wrap. toString turns it back into compact text, with each
 * value in its valueToString form.
 */
package org.json;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class JSONObject {

    /**
     * The JSON null value. It equals null and itself, and its text is "null".
     */
    private static final class Null {
        public boolean equals(Object object) {
            return object == null || object == this;
        }

        public int hashCode() {
            return 0;
        }

        public String toString() {
            return "null";
        }
    }

    public static final Object NULL = new Null();

    private final Map<String, Object> map = new LinkedHashMap<String, Object>();

    private JSONObject() {
    }

    JSONObject(JSONTokener x) throws JSONException {
        this();
        if (x.nextClean() != '{') {
            throw x.syntaxError("A JSONObject text must begin with '{'");
        }
        for (;;) {
            switch (x.nextClean()) {
            case 0:
                throw x.syntaxError("A JSONObject text must end with '}'");
            case '}':
                return;
            default:
                x.back();
            }
            String key = x.nextValue().toString();
            if (x.nextClean() != ':') {
                throw x.syntaxError("Expected a ':' after a key");
            }
            this.map.put(key, x.nextValue());

            switch (x.nextClean()) {
            case ',':
            case ';':
                if (x.nextClean() == '}') {
                    return;
                }
                x.back();
                break;
            case '}':
                return;
            default:
                throw x.syntaxError("Expected a ',' or '}'");
            }
        }
    }

    public JSONObject(String source) throws JSONException {
        this(new JSONTokener(source));
    }

    public Object get(String key) throws JSONException {
        Object value = this.map.get(key);
        if (value == null) {
            throw new JSONException("JSONObject[" + quote(key) + "] not found.");
        }
        return value;
    }

    /**
     * Accepts a Number or a String holding a number, as the device sends numbers as strings.
     */
    public int getInt(String key) throws JSONException {
        Object value = this.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Double.valueOf((String) value).intValue();
        } catch (Exception e) {
            throw new JSONException("JSONObject[" + quote(key) + "] is not a number.");
        }
    }

    public JSONObject getJSONObject(String key) throws JSONException {
        Object value = this.get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("JSONObject[" + quote(key) + "] is not a JSONObject.");
    }

    public String getString(String key) throws JSONException {
        return this.get(key).toString();
    }

    public static String quote(String string) {
        if (string == null || string.length() == 0) {
            return "\"\"";
        }
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < string.length(); i += 1) {
            char c = string.charAt(i);
            switch (c) {
            case '\\':
            case '"':
                sb.append('\\').append(c);
                break;
            case '\b':
                sb.append("\\b");
                break;
            case '\t':
                sb.append("\\t");
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\f':
                sb.append("\\f");
                break;
            case '\r':
                sb.append("\\r");
                break;
            default:
                if (c < ' ') {
                    String hex = Integer.toHexString(c);
                    sb.append("\\u").append("0000".substring(hex.length())).append(hex);
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.append('"').toString();
    }

    public static String valueToString(Object value) throws JSONException {
        if (value == null || value.equals(null)) {
            return "null";
        }
        if (value instanceof JSONString) {
            return ((JSONString) value).toJSONString();
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof JSONObject
                || value instanceof JSONArray) {
            return value.toString();
        }
        return quote(value.toString());
    }

    public static Object wrap(Object object) {
        try {
            if (object == null) {
                return NULL;
            }
            if (object instanceof JSONObject || object instanceof JSONArray || object == NULL
                    || object instanceof JSONString || object instanceof Number
                    || object instanceof Character || object instanceof Boolean
                    || object instanceof String) {
                return object;
            }
            if (object instanceof Collection) {
                return new JSONArray((Collection) object);
            }
            if (object.getClass().isArray()) {
                return new JSONArray(object);
            }
            if (object instanceof Map) {
                JSONObject jo = new JSONObject();
                Iterator iter = ((Map) object).entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry e = (Map.Entry) iter.next();
                    jo.map.put(String.valueOf(e.getKey()), wrap(e.getValue()));
                }
                return jo;
            }
            return object.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public String toString() {
        // Returns null rather than throwing if any value fails to convert to text.
        try {
            StringBuilder sb = new StringBuilder("{");
            Iterator<Map.Entry<String, Object>> iter = this.map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> e = iter.next();
                if (sb.length() > 1) {
                    sb.append(',');
                }
                sb.append(quote(e.getKey())).append(':').append(valueToString(e.getValue()));
            }
            return sb.append('}').toString();
        } catch (Exception e) {
            return null;
        }
    }
}
