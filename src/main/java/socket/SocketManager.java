package socket;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;

import app.core.AppConfig;
import app.log.Logger;
import chat.ChatConnection;
import service.LoginService;

/**
 * The chat's socket: one connection to the chat server that AppConfig.loginConfig names, one JSON
 * packet per line each way. Packets from the server go to the chat page through ChatConnection.
 */
public class SocketManager {

    public static class Holder {
        public static final SocketManager INSTANCE = new SocketManager();
    }

    public Socket socket;
    public Writer writer;

    /**
     * Connects, then reads packets until the connection ends; it blocks, so SocketService runs it
     * on a thread of its own. Does nothing while a connection is open.
     */
    public void connect() {
        // Read once, so a login during the connect does not change this connection's address.
        LoginService.Config config = AppConfig.loginConfig;
        Socket s;
        // The slot is claimed under the lock, so only one thread connects. The blocking connect
        // runs outside the lock.
        synchronized (this) {
            if (socket != null) {
                return;
            }
            if (config == null) {
                Logger.error("SocketManager: the chat is not logged in");
                return;
            }
            s = new Socket();
            socket = s;
        }
        try {
            s.connect(new InetSocketAddress(config.host, config.port));
            synchronized (this) {
                // close may have run during the connect. This socket is then no longer current and
                // gets no writer.
                if (socket == s) {
                    writer = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
                }
            }
            Logger.info("SocketManager: connected to " + config.host + ":" + config.port);
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String line;
            // readLine returns null when the server ends the connection; an IOException ends the
            // loop too.
            while ((line = reader.readLine()) != null) {
                ChatConnection.getInstance().onSocketMessage(line);
            }
        } catch (IOException e) {
            Logger.error("SocketManager: " + e.getLocalizedMessage());
        }
        synchronized (this) {
            // Clears the state only while it still belongs to this connection, never a newer one.
            if (socket == s) {
                close();
            }
        }
    }

    public synchronized void sendMessage(JSONObject packet) {
        // writer is null until the connect finishes and again after close. The packet is dropped,
        // not queued.
        if (writer == null) {
            Logger.error("SocketManager: not connected, packet dropped");
            return;
        }
        try {
            writer.write(packet.toString());
            // The newline ends the packet. JSONObject.toString escapes newlines inside values, so
            // one packet stays on one line.
            writer.write('\n');
            writer.flush();
        } catch (IOException e) {
            Logger.error("SocketManager: " + e.getLocalizedMessage());
        }
    }

    /** Closes the connection; the chat counts as logged out until LoginService logs it in again. */
    public synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Logger.error("SocketManager: " + e.getLocalizedMessage());
            }
        }
        socket = null;
        writer = null;
        // Cleared even when closing the socket threw, so LoginService will log in again.
        AppConfig.loggedIn = false;
    }
}
