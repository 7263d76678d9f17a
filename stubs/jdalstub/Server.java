/*
 * Stand-in for the jDAL database server, which can't be had here: an HTTP server on loopback that
 * reads the driver's requests (../shared/PROTOCOL.md) and answers with Backend's reply items.
 * Start: Server [port [jdalPassword]] (port 47114 when none is given).
 */
package jdalstub;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Server {
    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 47114, args.length > 1 ? args[1] : null);
        System.out.println("jDAL stand-in server listening on localhost:" + port);
        Thread.currentThread().join();
    }

    /**
     * Listens on loopback (port 0: a free one) and answers with the bound port. Each connection is
     * served in a thread of its own. A jdalPassword that is not null must match each login's.
     */
    public static int start(int port, String jdalPassword) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread listener = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    Thread connection = new Thread(() -> serve(socket, jdalPassword));
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        listener.setDaemon(true);
        listener.start();
        return server.getLocalPort();
    }

    /** Serves the requests of one socket in turn; it stays open while they say Keep-Alive. */
    private static void serve(Socket socket, String jdalPassword) {
        try (socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            boolean keepAlive = true;
            while (keepAlive && readLine(in) != null) {
                int length = 0;
                Backend session = null;
                keepAlive = false;
                for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                    String header = line.toLowerCase();
                    if (header.startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    } else if (header.startsWith("connection:")) {
                        keepAlive = header.contains("keep-alive");
                    } else if (header.startsWith("cookie:") && header.contains("pb-id=")) {
                        session = Backend.sessions.get(Integer.valueOf(header.substring(header.indexOf("pb-id=") + 6).trim()));
                    }
                }
                byte[] body = new byte[length];
                in.readFully(body);

                String setCookie = "";
                List<Backend.Item> reply;
                try {
                    Map<String, Object> v = readValues(new DataInputStream(new ByteArrayInputStream(body)));
                    if (Integer.valueOf(1).equals(v.get("jdal_command"))) {
                        if (jdalPassword != null && !jdalPassword.equals(v.get("jdal_password"))) {
                            throw new SQLException("Login refused: wrong jDAL password");
                        }
                        session = Backend.open((String) v.get("jdal_database_name"), (String) v.get("jdal_server_user"), (String) v.get("jdal_server_password"));
                        setCookie = "Set-Cookie: pb-id=" + session.id + "\r\n";
                    } else if (session == null) {
                        throw new SQLException("No session: log in first");
                    }
                    reply = session.run(v);
                } catch (SQLException | IOException | RuntimeException e) {
                    reply = Backend.error(e, session == null || session.unicode);
                }

                out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/pbas-form-data\r\n" + setCookie + "\r\n").getBytes());
                for (Backend.Item item : reply) {
                    out.writeByte(0);
                    out.writeByte(item.flags());
                    out.writeByte(item.type());
                    out.writeByte(item.scale());
                    out.writeShort(item.data().length);
                    out.write(item.data());
                }
                out.flush();
            }
        } catch (IOException e) {
            // The driver dropped the socket.
        }
    }

    /** A header line without its CR LF; null at the end of the stream. */
    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0) {
                return null;
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    /** The body's named values: declared type, scale for DECIMAL and MONEY, name, then the value. */
    private static Map<String, Object> readValues(DataInputStream in) throws IOException {
        Map<String, Object> v = new HashMap<>();
        for (int declared = in.readUnsignedByte(); declared != 0; declared = in.readUnsignedByte()) {
            if (declared == 10 || declared == 11) {
                in.readUnsignedByte();
            }
            byte[] name = new byte[in.readUnsignedByte()];
            in.readFully(name);
            int type = in.readUnsignedByte();
            byte[] data;
            switch (type) {
                case 0 -> data = new byte[0];
                case 1, 20 -> data = new byte[1];
                case 3, 6, 7 -> data = new byte[4];
                case 5, 8, 29 -> data = new byte[8];
                case 9, 12, 13, 25 -> data = new byte[in.readUnsignedShort()];
                case 15 -> data = new byte[in.readInt()];
                case 27 -> {
                    ByteArrayOutputStream chars = new ByteArrayOutputStream();
                    for (char c = in.readChar(); c != 0; c = in.readChar()) {
                        chars.write(c >> 8);
                        chars.write(c);
                    }
                    data = chars.toByteArray();
                }
                default -> throw new IOException("Unknown value type " + type);
            }
            if (type != 27) {
                in.readFully(data);
            }
            // A string over 32767 bytes comes as LONGBIN; its declared type tells that it is one.
            boolean text = type == 15 && (declared == 9 || declared == 12 || declared == 100);
            v.put(new String(name), Backend.decode(text ? 12 : type, data));
        }
        return v;
    }
}
