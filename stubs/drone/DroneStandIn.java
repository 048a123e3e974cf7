/*
 * Stand-in for the drone (a device): a plain listener on this machine's loopback that accepts the app's
 * command link and records the command numbers it receives, one byte each. Used by the README's start
 * example and the tests.
 */
package drone;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class DroneStandIn implements AutoCloseable {
    public final List<Integer> commands = new CopyOnWriteArrayList<>();
    public final AtomicInteger connections = new AtomicInteger();
    public final AtomicInteger closedConnections = new AtomicInteger();
    private final ServerSocket server;

    /** Listens on the given port of the loopback address; 0 takes a free one. */
    public DroneStandIn(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accepter = new Thread(() -> {
            try {
                while (true) {
                    Socket client = server.accept();
                    connections.incrementAndGet();
                    Thread reader = new Thread(() -> read(client));
                    reader.setDaemon(true);
                    reader.start();
                }
            } catch (IOException closed) {
                // the stand-in was closed
            }
        });
        accepter.setDaemon(true);
        accepter.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    private void read(Socket client) {
        try (Socket s = client; InputStream in = s.getInputStream()) {
            int command;
            while ((command = in.read()) != -1) {
                commands.add(command);
            }
        } catch (IOException e) {
            // the connection broke
        }
        closedConnections.incrementAndGet();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
