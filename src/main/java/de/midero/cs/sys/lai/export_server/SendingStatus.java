/*
 * Export cycle states kept by ServerExport: idle, in flight, or awaiting reconnection.
 */
package de.midero.cs.sys.lai.export_server;

public enum SendingStatus {
    NOT_SENDING,
    SENDING,
    SENDING_INTERRUPTED
}
