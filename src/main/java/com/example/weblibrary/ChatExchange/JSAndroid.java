/*
 * Bridges script running in a WebView to the native chat layer, with each bridge method taking one
 * string from page script. emitMsg rebuilds the incoming JSON into an org.json object with five
 * fixed keys and sends it through the shared SocketManager instance. The other bridge methods pass
 * their raw string straight to the ChatConnection singleton.
 */
package com.example.weblibrary.ChatExchange;

import android.webkit.JavascriptInterface;

import chat.ChatConnection;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import socket.SocketManager;
import app.log.Logger;

/**
 * 说明：与 JS 交互
 */
public class JSAndroid {
    /**
     * Callable from page script, but the argument is ignored and nothing happens.
     */
    @JavascriptInterface
    public void print(String json) {
    }

    /**
     * 发送消息
     * @param data json.stringify(params)
     */
    @JavascriptInterface
    public void emitMsg(String data) {
        // Gson parses the string, and org.json builds the outgoing object, so keys are copied one
        // by one and any other keys in the input are dropped.
        JsonObject object = new JsonParser().parse(data).getAsJsonObject();
        JSONObject jo = new JSONObject();
        try {
            jo.put("version", object.get("version").getAsInt());
            jo.put("packageType", object.get("packageType").getAsInt());
            jo.put("packageId", object.get("packageId").getAsString());
            jo.put("clientId", object.get("clientId").getAsString());
            jo.put("body", object.getAsJsonArray("body") );

            // The message is sent only after all five puts succeed; a JSONException from any put
            // skips the send.
            SocketManager.Holder.INSTANCE.sendMessage(jo);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(e.getLocalizedMessage());
        }
    }

    /**
     * 更新会话信息
     */
    @JavascriptInterface
    public void talkInfo(String data) {
        ChatConnection.getInstance().onTalkInfo(data);
    }

    @JavascriptInterface
    public void clearUnreadNum(String data) {
        ChatConnection.getInstance().clearUnreadNum(data);
    }

    /**
     * 获取是否可退出聊天
     */
    @JavascriptInterface
    public void getQuitState(String data) {
        ChatConnection.getInstance().onQuitState(data);
    }
}
