/*
 * Runs a full customer-service chat round trip against a local ChatServer. Logging in with the
 * server's page URL, host and port asks for SocketService, whose start command opens the socket.
 * Only after that is KFChatActivity opened, and it attaches the shared WebView kept in AppConfig.
 * The page's JSAndroid bridge then sends a message to the server, a reply is pushed back into the
 * page, and the test checks the title, the unread count and the quit handling. stopChat clears the
 * socket, the shared WebView and the server, so that no state carries into the next test.
 */
package com.example.weblibrary.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.core.AppConfig;
import chat.ChatConnection;
import chatserver.ChatServer;
import com.example.weblibrary.ChatExchange.JSAndroid;
import com.example.weblibrary.SocketAndService.SocketService;
import service.LoginService;
import socket.SocketManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import testsupport.AppTest;

/** Customer-service chat, started as a host app starts it: log in the chat, then open KFChatActivity. */
public class KFChatActivityTest extends AppTest {

    ChatServer chat;

    @After
    public void stopChat() throws Exception {
        SocketManager.Holder.INSTANCE.close();
        AppConfig.webView = null;
        chat.stop();
    }

    @Test
    public void messagesGoBothWaysAndThePageReportsToTheScreen() throws Exception {
        chat = ChatServer.start(0);
        LoginService.Config config = new LoginService.Config();
        config.pageUrl = chat.pageUrl();
        config.host = chat.host();
        config.port = chat.port();
        // A one-element array, because the lambda can only write into a local that is effectively
        // final.
        boolean[] started = new boolean[1];
        LoginService.Holder.INSTANCE.login(config, value -> started[0] = value);
        assertTrue(started[0]);
        // Robolectric records the service request without running it, so the test builds the
        // service and starts it itself. It then waits for the socket writer, because nothing can
        // be sent before it exists.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(SocketService.class, service).create().startCommand(0, 1);
        waitFor(() -> SocketManager.Holder.INSTANCE.writer != null);

        KFChatActivity screen = start(KFChatActivity.class, new Intent(app, KFChatActivity.class).putExtra("arg", "kf_talk")).get();
        ShadowWebView page = shadowOf(AppConfig.webView);
        assertEquals(chat.pageUrl(), page.getLastLoadedUrl());
        // The activity shows the shared AppConfig WebView inside its ll_wv container.
        assertEquals(screen.findViewById(com.peltebex.schedule.R.id.ll_wv), AppConfig.webView.getParent());
        JSAndroid js = (JSAndroid) page.getJavascriptInterface("JSAndroid");
        assertNotNull(js);

        // This is the packet shape the page sends: version, packageType, packageId, clientId and a
        // body of typed parts.
        js.emitMsg("{\"version\":1,\"packageType\":1,\"packageId\":\"app-1\",\"clientId\":\"app\",\"body\":[{\"type\":\"text\",\"content\":\"你好\"}]}");
        waitFor(() -> chat.received().size() == 1);
        assertTrue(chat.received().get(0).contains("你好"));

        chat.sendText("客服小美", "您好，请问有什么可以帮您");
        waitFor(() -> String.valueOf(page.getLastEvaluatedJavascript()).contains("请问有什么可以帮您"));
        // The incoming reply counts as one unread message until the page clears it.
        assertEquals(1, ChatConnection.getInstance().unreadNum);

        js.talkInfo("{\"name\":\"客服小美\"}");
        js.clearUnreadNum("app");
        // The title and unread changes are posted, so they need time to run before they are read.
        settle(100);
        assertEquals("客服小美", screen.getTitle().toString());
        assertEquals(0, ChatConnection.getInstance().unreadNum);

        // A quit state of "1" ends the login and stops SocketService.
        js.getQuitState("1");
        assertFalse(AppConfig.loggedIn);
        assertEquals(SocketService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
