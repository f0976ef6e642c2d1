package chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.example.weblibrary.SocketAndService.SocketService;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppConfig;
import app.log.Logger;
import callback.MessageListener;
import socket.SocketManager;

/**
 * The chat session between the chat page and the app. Packets from the socket go to the page's
 * onSocketMessage(packet); what the page reports through JSAndroid (the talk's info, messages
 * read, whether the chat may be left) comes here.
 */
public class ChatConnection {

    public static final ChatConnection INSTANCE = new ChatConnection();

    /** The open chat screen's listener, null while no chat screen is open. */
    public MessageListener messageListener;

    /** Packets from the server since the page last said it showed them. */
    public volatile int unreadNum;

    public static ChatConnection getInstance() {
        return INSTANCE;
    }

    /** A packet from the chat server, on the socket's thread. */
    public void onSocketMessage(final String packet) {
        // Counted on the socket's thread before the post, so packets count even while no page is
        // loaded.
        unreadNum++;
        // evaluateJavascript has to run on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A packet that arrives with no page loaded is counted and then dropped.
                if (AppConfig.webView != null) {
                    // JSONObject.quote makes the packet one JavaScript string literal, so quotes
                    // and line breaks in it cannot break the call.
                    AppConfig.webView.evaluateJavascript("onSocketMessage(" + JSONObject.quote(packet) + ")", null);
                }
            }
        });
    }

    /** data: {"name": the name of the service the user talks to}; the screen shows it. */
    public void onTalkInfo(String data) {
        try {
            // optString gives "" when name is missing, and an empty name is not passed on.
            String name = new JSONObject(data).optString("name");
            if (messageListener != null && !name.isEmpty()) {
                messageListener.onMessage(name);
            }
        } catch (JSONException e) {
            // Unreadable JSON is logged and dropped, and the screen is not told.
            Logger.error("ChatConnection: bad talk info " + data);
        }
    }

    /** The page has shown every message; data names the talk (one per connection). */
    public void clearUnreadNum(String data) {
        // data is not read, and the count goes to 0 for any talk.
        unreadNum = 0;
    }

    /** data: "1" when the chat may be left, i.e. the talk is over: the connection is closed. */
    public void onQuitState(String data) {
        if ("1".equals(data)) {
            disconnect();
        }
    }

    /** Closes the chat's socket and stops the service that held it. */
    public void disconnect() {
        // The socket is closed first. The service is stopped only while an app context is set.
        SocketManager.Holder.INSTANCE.close();
        if (AppConfig.context != null) {
            AppConfig.context.stopService(new Intent(AppConfig.context, SocketService.class));
        }
    }
}
