// Stands in for the RongCloud SDK: reads and writes the JSON bytes of the built-in message contents.
package io.rong.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

final class Json
{
    private Json()
    {
    }

    static JSONObject read(byte[] data)
    {
        try {
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        }
        catch (JSONException e) {
            throw new IllegalArgumentException("message content is not JSON", e);
        }
    }

    /** Writes name/value pairs, leaving out null values. */
    static byte[] write(Object... namesAndValues)
    {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                object.putOpt((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        }
        catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The string under name, null when it is missing. */
    static String string(JSONObject object, String name)
    {
        return object.isNull(name) ? null : object.optString(name);
    }
}
