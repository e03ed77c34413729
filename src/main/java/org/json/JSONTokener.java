/*
 * Reads JSON text one character at a time for JSONObject and JSONArray. nextValue returns the
 * next value: a JSONObject, a JSONArray, a String, or for unquoted text a Boolean,
 * JSONObject.NULL, an Integer, Long or Double, or else the text itself as a String.
 */
package org.json;

public final class JSONTokener {
    private final String source;
    private int index;

    public JSONTokener(String s) {
        this.source = s;
        this.index = 0;
    }

    public void back() {
        if (this.index > 0) {
            this.index -= 1;
        }
    }

    /**
     * Returns the next character, or 0 at the end of the text. The position always advances, so
     * back() after reaching the end returns to the end.
     */
    private char next() {
        char c = this.index < this.source.length() ? this.source.charAt(this.index) : 0;
        this.index += 1;
        return c;
    }

    public char nextClean() throws JSONException {
        for (;;) {
            char c = this.next();
            if (c == 0 || c > ' ') {
                return c;
            }
        }
    }

    private String nextString(char quote) throws JSONException {
        StringBuilder sb = new StringBuilder();
        for (;;) {
            char c = this.next();
            switch (c) {
            case 0:
            case '\n':
            case '\r':
                throw this.syntaxError("Unterminated string");
            case '\\':
                c = this.next();
                switch (c) {
                case 'b':
                    sb.append('\b');
                    break;
                case 't':
                    sb.append('\t');
                    break;
                case 'n':
                    sb.append('\n');
                    break;
                case 'f':
                    sb.append('\f');
                    break;
                case 'r':
                    sb.append('\r');
                    break;
                case 'u':
                    if (this.index + 4 > this.source.length()) {
                        throw this.syntaxError("Substring bounds error");
                    }
                    try {
                        sb.append((char) Integer.parseInt(
                                this.source.substring(this.index, this.index + 4), 16));
                    } catch (NumberFormatException e) {
                        throw this.syntaxError("Illegal escape.");
                    }
                    this.index += 4;
                    break;
                case '"':
                case '\'':
                case '\\':
                case '/':
                    sb.append(c);
                    break;
                default:
                    throw this.syntaxError("Illegal escape.");
                }
                break;
            default:
                if (c == quote) {
                    return sb.toString();
                }
                sb.append(c);
            }
        }
    }

    public Object nextValue() throws JSONException {
        char c = this.nextClean();
        switch (c) {
        case '"':
        case '\'':
            return this.nextString(c);
        case '{':
            this.back();
            return new JSONObject(this);
        case '[':
            this.back();
            return new JSONArray(this);
        }

        // Unquoted text runs until whitespace, the end, or a structural character.
        StringBuilder sb = new StringBuilder();
        while (c > ' ' && ",:]}/\\\"[{;=#".indexOf(c) < 0) {
            sb.append(c);
            c = this.next();
        }
        this.back();

        String s = sb.toString().trim();
        if (s.length() == 0) {
            throw this.syntaxError("Missing value");
        }
        if (s.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (s.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        if (s.equalsIgnoreCase("null")) {
            return JSONObject.NULL;
        }
        char first = s.charAt(0);
        if ((first >= '0' && first <= '9') || first == '-' || first == '.') {
            try {
                long l = Long.parseLong(s);
                if (l == (int) l) {
                    return Integer.valueOf((int) l);
                }
                return Long.valueOf(l);
            } catch (NumberFormatException e) {
            }
            try {
                return Double.valueOf(s);
            } catch (NumberFormatException e) {
            }
        }
        return s;
    }

    public JSONException syntaxError(String message) {
        return new JSONException(message + " at character " + this.index);
    }
}
