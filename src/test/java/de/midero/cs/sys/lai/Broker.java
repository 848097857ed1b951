/*
 * Connects a plain paho MqttClient straight to the local broker on port 1883, subscribes to every
 * topic and queues each arriving message as a topic and payload pair. Tests read the messages in
 * arrival order with next, which keeps the app's main looper running while it waits, and close the
 * client through try-with-resources.
 */
package de.midero.cs.sys.lai;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/** A subscriber at the local broker that collects what arrives as "topic payload". */
public final class Broker implements AutoCloseable {
	/**
	 * Filled on paho's callback thread and drained by next on the test thread; the blocking queue
	 * hands messages across.
	 */
	private final LinkedBlockingQueue<String[]> messages = new LinkedBlockingQueue<>();
	private final MqttClient client;

	public Broker() throws Exception {
		client = new MqttClient("tcp://localhost:1883", MqttClient.generateClientId(), new MemoryPersistence());
		client.setCallback(new MqttCallback() {
			@Override
			public void messageArrived(String topic, MqttMessage message) {
				messages.add(new String[] {topic, new String(message.getPayload())});
			}

			@Override
			public void connectionLost(Throwable cause) {
			}

			@Override
			public void deliveryComplete(IMqttDeliveryToken token) {
			}
		});
		client.connect();
		// "#" matches every topic, at QoS 1.
		client.subscribe("#", 1);
	}

	/** The next message as {topic, payload}, running the app's main looper while waiting. */
	public String[] next() throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// Each round runs the work the app posted to the main thread; without it, the app's
			// messages could stay unsent while the test waits.
			shadowOf(Looper.getMainLooper()).idle();
			// Polls in 20 ms steps so the looper keeps running, until the 20 s deadline.
			String[] message = messages.poll(20, TimeUnit.MILLISECONDS);
			if (message != null) return message;
		}
		throw new AssertionError("no message at the broker in 20 s");
	}

	@Override
	public void close() throws Exception {
		client.disconnect();
		client.close();
	}
}
