/*
 * Replacement for the camera maker's SDK (not served by any registry): the shared TCP command link to
 * the drone, written from the app's calls. Each command goes to the drone as one byte.
 */
package com.privavio.hnmjpeg.socket;

import android.util.Log;

import com.privavio.hnmjpeg.Listener.HNMjpegListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HNTCP {
    private static final String TAG = "HNTCP";
    /** Drone address and port: this machine unless the system properties hntcp.host and hntcp.port say otherwise. */
    public static String host = System.getProperty("hntcp.host", "localhost");
    public static int port = Integer.getInteger("hntcp.port", 8888);

    private static HNTCP instance;

    /** Set to 13 to make the link drop and connect again; cleared once that is done. */
    public volatile int tcpReConnectFlag;

    // Connecting, sending and closing all run on this one thread, in the order they were asked for.
    private final ScheduledExecutorService link = Executors.newSingleThreadScheduledExecutor();
    private volatile HNMjpegListener listener;
    private volatile Socket socket;

    public static synchronized HNTCP getInstance() {
        if (instance == null) {
            instance = new HNTCP();
        }
        return instance;
    }

    public void setHntcpNull() {
        synchronized (HNTCP.class) {
            instance = null;
        }
    }

    public void setHnMjpegListener(HNMjpegListener listener) {
        this.listener = listener;
    }

    public boolean isConnect() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    public void start() {
        link.execute(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        });
        link.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (tcpReConnectFlag == 13) {
                    tcpReConnectFlag = 0;
                    disconnect();
                    connect();
                }
            }
        }, 100, 100, TimeUnit.MILLISECONDS);
    }

    public void send(final int command) {
        if (link.isShutdown()) {
            return;
        }
        link.execute(new Runnable() {
            @Override
            public void run() {
                if (!isConnect()) {
                    return;
                }
                try {
                    socket.getOutputStream().write(command);
                } catch (IOException e) {
                    Log.d(TAG, "send " + command + " failed: " + e);
                }
            }
        });
    }

    public void close() {
        if (link.isShutdown()) {
            return;
        }
        link.execute(new Runnable() {
            @Override
            public void run() {
                disconnect();
            }
        });
        link.shutdown();
    }

    private void connect() {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), 3000);
        } catch (IOException e) {
            Log.d(TAG, "no drone at " + host + ":" + port + ": " + e);
            return;
        }
        socket = s;
        HNMjpegListener l = listener;
        if (l != null) {
            l.createHNTCPSusscced(0);
        }
    }

    private void disconnect() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                Log.d(TAG, "close failed: " + e);
            }
        }
    }
}
