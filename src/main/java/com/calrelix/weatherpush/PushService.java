/*
 * Long-running started service that keeps a socket link to a push server alive. onCreate builds
 * the MessageHandler thread, the connectivity and channel-command receivers, the connector and the
 * keep-alive timer, and starts the first connection. The other classes reach its socket client,
 * handler, online flag and address list through its getters. connect() records the local address
 * in use, and NetworkChangeReceiver compares later addresses against it to decide when to
 * reconnect.
 */
package com.calrelix.weatherpush;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import socket.client.api.SocketClient;

public class PushService extends Service {

    /**
     * Filled in onCreate from the Command asset, one JSON object per line.
     */
    private List<JSONObject> commandList = new ArrayList<JSONObject>();

    MessageHandler handler;
    PushConnector connector;

    SocketClient socketClient;
    String deviceId;

    /**
     * Next request id; ChannelCommandReceiver post-increments it once per request.
     */
    public int messageId = 0;

    private ConnectivityManager connectivityManager;
    private NetworkInfo activeNetworkInfo;
    private boolean online = false;

    /**
     * connect() resets this to the address in use at that moment and NetworkChangeReceiver appends
     * newer ones, so index 0 is the address from the last connect.
     */
    private ArrayList<String> ipAddresses = new ArrayList<String>();

    private NetworkChangeReceiver networkReceiver;

    private ChannelCommandReceiver channelReceiver;

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getUniqueId(Context context) {
        String androidId;
        String deviceId;
        UUID uuid;

        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        try {
            // SDK level 8 or a missing ANDROID_ID falls back to the telephony device id; if that
            // is null too, a random UUID is used, so the result then differs between calls.
            if (getSdkVersion() == 8 || null == androidId) {
                final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            } else {
                deviceId = androidId;
            }

            if (null != deviceId) {
                // Name-based UUIDs map the same id string to the same result on every call.
                uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
            } else {
                uuid = UUID.randomUUID();
            }

        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        String id = uuid.toString();
        // Drops the four hyphens of the 36-character UUID text:
        // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
        return new StringBuilder().append(id.substring(0, 8)).append(id.substring(9, 13)).append(id.substring(14, 18))
                .append(id.substring(19, 23)).append(id.substring(24)).toString();
    }

    public void setOnline(boolean flag) {
        this.online = flag;
    }

    public void connect() {
        // With no non-loopback address nothing happens; each getLocalIpAddress call enumerates the
        // interfaces afresh.
        if (getLocalIpAddress() != null) {
            Log.i("connect()", getLocalIpAddress());
            ipAddresses.clear();
            ipAddresses.add(getLocalIpAddress());
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                Log.i("mActiveInfo", activeNetworkInfo.toString());
                // The connection is opened on a new thread only when the active network reports
                // itself connected.
                new Thread(new ConnectTask(this)).start();
            }
        }
    }

    public String getLocalIpAddress() {
        try {
            // Returns the first non-loopback address in enumeration order, IPv4 or IPv6, or null
            // when none exists or enumeration fails.
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en != null && en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = intf
                        .getInetAddresses(); enumIpAddress.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("WifiPreference IpAddress", e.toString());
        } catch (Exception ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }

    public SocketClient getSocketClient() {
        return socketClient;
    }

    public List<JSONObject> getCommandList() {
        return commandList;
    }

    public MessageHandler getHandler() {
        return handler;
    }

    public ConnectivityManager getConnectivityManager() {
        return connectivityManager;
    }

    public boolean isOnline() {
        return online;
    }

    public ArrayList<String> getIpAddresses() {
        return ipAddresses;
    }

    @Override
    public IBinder onBind(Intent i) {
        // Binding returns no interface; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        // Initialize command processing handle and thread
        HandlerThread handlerThread = new HandlerThread("CommondProcessThread");
        handlerThread.start();
        // The handler must exist before ChannelCommandReceiver is built, because its constructor
        // caches getHandler().
        handler = new MessageHandler(handlerThread.getLooper(), this);

        // Register change of network availability
        networkReceiver = new NetworkChangeReceiver(this);
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
        // connectivityManager must be set before connect() below, which reads the active network
        // through it.
        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        deviceId = getUniqueId(this);

        // listen to channel subscription signals
        channelReceiver = new ChannelCommandReceiver(this);
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("subscribe");
        filter2.addAction("unsubscribe");
        registerReceiver(channelReceiver, filter2);

        // Activate connection to push server
        connector = new PushConnector(this);
        connect();

        // Read all pre-defined command from file and put into commandList
        try {
            BufferedReader cmdReader = new BufferedReader(new InputStreamReader(getResources().getAssets().open(
                    "Command")));
            // A line that is not valid JSON ends reading with the earlier lines kept; a missing
            // asset leaves the list empty.
            String cmdLine = cmdReader.readLine();
            while (cmdLine != null) {
                commandList.add(new JSONObject(cmdLine));
                cmdLine = cmdReader.readLine();
            }
            cmdReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Set up keep alive and retransmit scheduler
        new KeepAliveScheduler(this);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(networkReceiver);
        unregisterReceiver(channelReceiver);
        // Quitting the looper ends MessageHandler's thread, and messages still queued are
        // discarded.
        handler.getLooper().quit();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // itself is not used.
        return START_STICKY;
    }

}
