/*
 * Stand-in for the customer-service chat's servers (not the app's code): on this machine's
 * loopback, the chat page (HTTP, GET /chat) and the chat socket that the chat library
 * (com.example.weblibrary) talks through. The socket carries one JSON packet per line; each
 * packet a client sends is kept and passed on to every other client, and sendText sends a packet
 * from the service side (from standard input when run alone), so messages go both ways.
 *
 * Run alone: mvn -B -q test-compile exec:java -Dexec.mainClass=chatserver.ChatServer
 *            -Dexec.classpathScope=test -Dexec.args="PORT"   (then type the service's answers)
 * In tests:  ChatServer s = ChatServer.start(0); config.pageUrl = s.pageUrl(); config.host = s.host();
 *            config.port = s.port(); s.received(); s.sendText("客服", "text"); s.stop();
 */
package chatserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatServer {
    static final String PAGE = "<!doctype html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>客服</title></head><body>"
            + "<div id=\"log\"></div><input id=\"text\"><button onclick=\"send()\">发送</button>"
            + "<button onclick=\"JSAndroid.getQuitState('1')\">结束会话</button><script>"
            + "var clientId='app-'+Date.now(),next=0;"
            + "function show(who,text){var p=document.createElement('p');p.textContent=who+': '+text;"
            + "document.getElementById('log').appendChild(p);}"
            + "function send(){var t=document.getElementById('text');if(!t.value)return;"
            + "JSAndroid.emitMsg(JSON.stringify({version:1,packageType:1,packageId:clientId+'-'+(++next),"
            + "clientId:clientId,body:[{type:'text',content:t.value}]}));show('我',t.value);t.value='';}"
            + "function onSocketMessage(packet){var p=JSON.parse(packet);"
            + "if(p.name)JSAndroid.talkInfo(JSON.stringify({name:p.name}));"
            + "var body=typeof p.body==='string'?JSON.parse(p.body):p.body;"
            + "body.forEach(function(b){show(p.name||p.clientId,b.content);});JSAndroid.clearUnreadNum(clientId);}"
            + "</script></body></html>";

    final ServerSocket socketServer;
    final HttpServer pageServer;
    final List<Writer> clients = new CopyOnWriteArrayList<>();
    final List<String> received = new CopyOnWriteArrayList<>();
    int nextPacket;

    ChatServer(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        socketServer = new ServerSocket(port, 50, loopback);
        pageServer = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        pageServer.createContext("/chat", exchange -> {
            byte[] page = PAGE.getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
    }

    public static ChatServer start(int port) throws IOException {
        ChatServer server = new ChatServer(port);
        server.pageServer.start();
        Thread accept = new Thread(server::acceptClients, "chat-accept");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    public String host() {
        return socketServer.getInetAddress().getHostAddress();
    }

    public int port() {
        return socketServer.getLocalPort();
    }

    public String pageUrl() {
        return "http://" + host() + ":" + pageServer.getAddress().getPort() + "/chat";
    }

    /** Every packet the clients sent, in order. */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    /** Sends a text message from the service side, under the service's name, to every client. */
    public void sendText(String name, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("type", "text");
        body.addProperty("content", text);
        JsonArray bodies = new JsonArray();
        bodies.add(body);
        JsonObject packet = new JsonObject();
        packet.addProperty("version", 1);
        packet.addProperty("packageType", 1);
        packet.addProperty("packageId", "service-" + (++nextPacket));
        packet.addProperty("clientId", "service");
        packet.addProperty("name", name);
        packet.add("body", bodies);
        forward(packet.toString(), null);
    }

    public void stop() throws IOException {
        pageServer.stop(0);
        socketServer.close();
    }

    void acceptClients() {
        while (!socketServer.isClosed()) {
            try {
                Socket client = socketServer.accept();
                Thread reader = new Thread(() -> serve(client), "chat-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    void serve(Socket client) {
        Writer writer = null;
        try (Socket s = client) {
            writer = new OutputStreamWriter(s.getOutputStream(), UTF_8);
            clients.add(writer);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                System.out.println("chat packet: " + line);
                received.add(line);
                forward(line, writer);
            }
        } catch (IOException e) {
            System.out.println("chat client gone: " + e.getMessage());
        } finally {
            clients.remove(writer);
        }
    }

    /** Sends a packet to every client but its sender. */
    void forward(String packet, Writer sender) {
        for (Writer client : clients) {
            if (client == sender) {
                continue;
            }
            try {
                synchronized (client) {
                    client.write(packet);
                    client.write('\n');
                    client.flush();
                }
            } catch (IOException e) {
                clients.remove(client);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        ChatServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("chat page: " + server.pageUrl() + "  chat socket: " + server.host() + ":" + server.port());
        System.out.println("type a line to answer as the service");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        String line;
        while ((line = console.readLine()) != null) {
            server.sendText("客服", line);
        }
        server.stop();
    }
}
