/*
 * Handles the push client's callbacks for a PushService. The no-argument a and b callbacks mark
 * the service offline and online. The a callback that takes a message parses its text, reloads the
 * static filters from the service's command list, and posts a matching message to the service's
 * handler with what and flag both set to 1.
 */
package com.calrelix.weatherpush;

import android.os.Message;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import a.a.a.c;
import a.a.a.f;

public class PushConnector implements c {
    private PushService service;
    private MessageHandler handler;
    private String message;
    private JSONObject json;
    /**
     * Static, so every instance shares it; it is reloaded from the service before each
     * matchesFilter call.
     */
    private static List<JSONObject> filters;
    private String tag = "WSEventHandle";

    public PushConnector(PushService service) {
        this.service = service;
        this.handler = service.getHandler();
    }

    // True if the message matches one of the filters, or if there are no filters.
    public static boolean matchesFilter(String receivedJsonString) {
        // Stays true if the list is empty, and also if the text fails to parse. Otherwise it holds
        // the last comparison, and the loop stops at the first filter that matches.
        boolean match = true;
        try {
            JSONObject receivedJsonObject = new JSONObject(receivedJsonString);
            Iterator<JSONObject> itr = filters.iterator();
            while (itr.hasNext()) {
                match = matchJson(itr.next(), receivedJsonObject);
                if (match) {
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return match;
    }

    private static boolean matchJson(JSONObject source, JSONObject dest) {
        boolean match = false;

        JSONArray destKeyArray = dest.names();
        JSONArray sourceKeyArray = source.names();
        // A filter matches only when it has the same number of keys, and the loop below also
        // requires the same key at each position of the two names arrays.
        if(destKeyArray == null || sourceKeyArray == null || destKeyArray.length() != sourceKeyArray.length()) {
            return false;
        } else {
            match = true;
        }

        for(int i = 0; i < destKeyArray.length(); i++) {
            try {
                if(!destKeyArray.get(i).equals(sourceKeyArray.get(i))) {
                    return false;
                } else {
                    Object sourceObj = source.get(sourceKeyArray.get(i).toString());
                    Object destObj = dest.get(destKeyArray.get(i).toString());

                    if (sourceObj instanceof JSONArray) { //array matches if it contains the value
                        // The test compares text, so the filter ["on","off"] matches the message
                        // value "on".
                        if (!sourceObj.toString().contains(destObj.toString())) {
                            return false;
                        }
                    } else if (sourceObj instanceof String) { //string can use *
                        // Each * becomes .* and the rest of the filter is read as a regex. Because
                        // find accepts any substring, the filter "con*" matches "reconnect".
                        String s1 = sourceObj.toString().replace("*", ".*");
                        Pattern p = Pattern.compile(s1);
                        Matcher m = p.matcher(destObj.toString());
                        if (!m.find()) {
                            return false;
                        }
                    } else if (sourceObj instanceof JSONObject) { //goto next level, recursive
                        match = matchJson((JSONObject) sourceObj, (JSONObject) destObj);
                        if(!match) {
                            return match;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return match;
    }

    @Override
    public void a() {
        Log.i(tag, "--close");
        service.setOnline(false);
    }

    @Override
    public void a(final f msg) {
        message = msg.a();

        try {
            json = new JSONObject(message);
            // The filters must be loaded here, before matchesFilter reads the static list.
            filters = service.getCommandList();
            if(matchesFilter(message)) {
                InternalMessage internalMsg = new InternalMessage(json.getInt("type"), json.getInt("id"), 1, json);
                Message m = handler.obtainMessage(1, internalMsg);
                handler.sendMessage(m);
            }
        } catch (JSONException e) {
            // Text that is not a JSON object, or that lacks integer type and id fields, is logged
            // and dropped.
            Log.i(tag, "It's not a JSON!");
        }
    }

    @Override
    public void b() {
        Log.i(tag, "--open");
        service.setOnline(true);
    }
}
