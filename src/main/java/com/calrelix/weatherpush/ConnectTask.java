/*
 * Opens the push connection for a PushService and sends the device's connect command. It reads the
 * push server address from the application, stores a new b client in the service's socketClient
 * field and attaches the service's connector to it. It then passes the command text to the client
 * and posts the same command to the service's handler. Each run reads and advances the service's
 * messageId.
 */
package com.calrelix.weatherpush;

import android.os.Message;

import com.calrelix.weather.WeatherApplication;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import a.a.a.b;
import a.a.a.d;

class ConnectTask implements Runnable {
    final PushService service;

    ConnectTask(PushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            URI uri = new URI(WeatherApplication.getInstance().getPushServer());
            service.socketClient = new b(uri);
            service.socketClient.a(service.connector);
            service.socketClient.a();

            JSONObject msg = new JSONObject();
            JSONObject params = new JSONObject();
            msg.put("type", "0");
            // Post-increment, so a command built when messageId is 7 carries "7", and the next
            // command gets 8.
            msg.put("id", Integer.toString(service.messageId++));
            msg.put("command", "connect");
            params.put("device", service.deviceId);
            msg.put("params", params);

            service.socketClient.a(msg.toString());
            // getInt turns the string values back into numbers ("0" gives 0). The third argument
            // is 0 here, while PushConnector uses 1 for received messages.
            InternalMessage internalMsg = new InternalMessage(
                    msg.getInt("type"), msg.getInt("id"), 0, msg);
            Message message = service.handler.obtainMessage(
                    0, internalMsg);
            service.handler.sendMessage(message);
        } catch (d e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
