/*
 * Holds the result of a connection check: either a status with no message, or a message whose
 * status is always NOT_CONNECTED.
 */
package com.quanerex.android.security.attestation;

class GPSStatus {

    enum ConnectionStatus{
        CONNECTED,
        CONNECTED_USING_OLD_GPS,
        NOT_CONNECTED
    }

    private final ConnectionStatus connectionStatus;
    private final String message;

    GPSStatus(ConnectionStatus connectionStatus){
        this.connectionStatus = connectionStatus;
        this.message = null;
    }

    /**
     * Every status built from a message is NOT_CONNECTED, so a connected status never carries a
     * message.
     */
    GPSStatus(String message){
        this.message = message;
        this.connectionStatus = ConnectionStatus.NOT_CONNECTED;
    }

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public String getMessage() {
        return message;
    }
}
