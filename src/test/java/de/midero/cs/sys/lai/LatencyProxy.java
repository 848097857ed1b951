package de.midero.cs.sys.lai;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Forwards a loopback port to the local broker and holds each answer back a little, as a real
 * network does. Straight over loopback the broker's acknowledgement can come back before paho's
 * android service has noted the message it sent, and paho then never reports the delivery.
 */
final class LatencyProxy {
	static final int TLS_PORT = 18883;
	static final int PLAIN_PORT = 11883;
	private static boolean started;

	private LatencyProxy() {
	}

	static synchronized void start() throws Exception {
		if (started) return;
		listen(TLS_PORT, 8883);
		listen(PLAIN_PORT, 1883);
		started = true;
	}

	private static void listen(int port, int brokerPort) throws Exception {
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			while (true) {
				Socket client = server.accept();
				Socket broker = new Socket(InetAddress.getLoopbackAddress(), brokerPort);
				daemon(() -> pump(client.getInputStream(), broker.getOutputStream(), 0, broker));
				daemon(() -> pump(broker.getInputStream(), client.getOutputStream(), 20, client));
			}
		});
	}

	private static void pump(InputStream in, OutputStream out, long delay, Socket closeAtEnd) throws Exception {
		byte[] buffer = new byte[8192];
		try {
			for (int n; (n = in.read(buffer)) > 0;) {
				Thread.sleep(delay);
				out.write(buffer, 0, n);
				out.flush();
			}
		} finally {
			closeAtEnd.close();
		}
	}

	private interface Job {
		void run() throws Exception;
	}

	private static void daemon(Job job) {
		Thread thread = new Thread(() -> {
			try {
				job.run();
			} catch (Exception ignored) {
				// the connection ended
			}
		});
		thread.setDaemon(true);
		thread.start();
	}
}
