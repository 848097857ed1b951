/*
 * Sleeps fifteen minutes, then calls unsetPublicClient on the given MqttService; an interrupt
 * restarts the full wait instead of ending it, so the loop exits only after one uninterrupted
 * sleep.
 */
package de.midero.cs.sys.lai.export_server;

public class ConnectionTimeoutChecker implements Runnable {

	/** Timeout while the mqtt client should be up. */
	final private int timeout = 60 * 1000 * 15; // 15 minutes

	private MqttService service;

	public ConnectionTimeoutChecker(MqttService service) {
		this.service = service;

	}

	@Override
	public void run() {
		boolean interrupted = true;
		while (interrupted) {
			interrupted = false;
			try {
				Thread.sleep(timeout);
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}

		this.service.unsetPublicClient();
	}
}
