/*
 * Stand-in for the push server, which can't be had here: one UDP request and one reply, in the
 * layout PushClient writes and reads. The request lists books with the chapter counts the phone
 * knows; the reply gives each book's chapter count from the catalog and asks for the next poll in
 * one hour. Start: see the README.
 */
package cn.lordevia.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PushServer extends Thread {

    private final JSONObject catalog;
    private final DatagramSocket socket;

    /** Requests answered so far. */
    public volatile int answered;

    public PushServer(JSONObject catalog, int port) throws Exception {
        super("push-server");
        setDaemon(true);
        this.catalog = catalog;
        socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void close() {
        socket.close();
    }

    public static void main(String[] args) throws Exception {
        JSONObject catalog = new JSONObject(new String(Files.readAllBytes(Paths.get(args.length > 0 ? args[0] : "stubs/server/catalog.json")), "UTF-8"));
        PushServer server = new PushServer(catalog, args.length > 1 ? Integer.parseInt(args[1]) : 32578);
        System.out.println("push server at 127.0.0.1:" + server.port());
        server.run();
    }

    @Override
    public void run() {
        byte[] buf = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buf, buf.length);
                socket.receive(request);
                byte[] reply = answer(ByteBuffer.wrap(buf, 0, request.getLength()).order(ByteOrder.LITTLE_ENDIAN));
                socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                answered++;
            } catch (Exception e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Chapters of a book in the catalog, or -1 for a book it doesn't have. */
    private int chapters(int bookId) throws Exception {
        JSONArray books = catalog.getJSONArray("books");
        for (int i = 0; i < books.length(); i++) {
            if (books.getJSONObject(i).getInt("id") == bookId) {
                return books.getJSONObject(i).getJSONArray("chapters").length();
            }
        }
        return -1;
    }

    byte[] answer(ByteBuffer in) throws Exception {
        int n = in.get(16) & 0xff;
        ByteBuffer out = ByteBuffer.allocate(17 + 8 * n).order(ByteOrder.LITTLE_ENDIAN);
        out.put(1, (byte) 1);
        out.put(2, (byte) 3);   // unit: hours
        out.put(3, (byte) 1);   // one hour until the next poll
        int found = 0;
        for (int i = 0; i < n; i++) {
            int bookId = in.getInt(17 + 8 * i);
            int count = chapters(bookId);
            if (count >= 0) {
                out.putInt(17 + 8 * found, bookId);
                out.putInt(21 + 8 * found, count);
                found++;
            }
        }
        out.put(16, (byte) found);
        return java.util.Arrays.copyOf(out.array(), 17 + 8 * found);
    }
}
