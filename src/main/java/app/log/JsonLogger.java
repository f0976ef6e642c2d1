/*
 * Pretty-prints a JSON object or array with a four-space indent, then writes it below a header.
 * Each text line goes out as its own debug entry with a fixed prefix, while LogBlock is set for
 * the tag.
 */
package app.log;

import android.util.Log;

import app.log.base.LogBlock;
import app.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLogger {
    public static void printJson(String tag, String msg, String headString) {
        String message;
        try {
            // Only a leading { or [ triggers parsing; invalid JSON and plain text are logged
            // unchanged.
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(4);
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(4);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            message = msg;
        }

        LogBlock.setBlock(tag, true);

        // Header and body are joined and split on Logger.separator, so each separated line becomes
        // its own log entry.
        String[] lines = (headString + Logger.separator + message).split(Logger.separator);

        for (String line : lines) {
            Log.d(tag, "\u2551 " + line);
        }

        LogBlock.setBlock(tag, false);
    }
}
