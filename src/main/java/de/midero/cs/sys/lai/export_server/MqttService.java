/*
 * Bound Android service that publishes export data to an MQTT broker through the Paho Android
 * client. ServerExport calls sendData with a JSON payload and a topic. Payloads on the
 * registration topic go through an anonymous client, and all others go through a client that logs
 * in with the stored registration's user id and password. When the needed client does not exist
 * yet, sendData starts an asynchronous connect and returns false, and the connect callback later
 * asks ServerExport to sendAgain. Deliveries, lost connections and failed connects are all
 * reported to the ServerExport singleton, which owns the sending status.
 */
package de.midero.cs.sys.lai.export_server;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;

public class MqttService extends Service {

    /**
     * Time in seconds to keep the connection open between an exchanged message
     */
    private final int keepalive = 5*60;

    /**
     * MQTT QoS 1 (at least once) is used for every publish, so the broker acknowledges each
     * message and that acknowledgement leads to deliveryComplete in the client callback.
     */
    private final int qualityOfService = 1;

    /**
     * MQTTAndroidClient with user authentication
     */
    private MqttAndroidClient publicClient = null;

    /**
     * MQTTAndroidClient without user authentication
     */
    private MqttAndroidClient anonymousClient = null;

    /**
     * Returned from onBind; ServerExport unwraps it through getService to call sendData on this
     * instance.
     */
    private final IBinder mqttBinder = new MqttBinder();

    /**
     * True while a connection to the broker is being established, false if not.
     * Necessary to check, wether multiple connection establishments are in progress at the same time.
     */
    private boolean tryingToConnect = false;

    /**
     * Thread that checks for a timeout of previously scheduled exportdata.
     */
    private Thread timeoutChecker = null;

    @Override
    public void onDestroy() {
        // Disconnects and drops both clients so no broker connection outlives the service.
        unsetPublicClient();
        unsetAnonymousClient();
        System.out.println("Service destroyed");
    }


    /**
     * Reads out the stored broker address, or the insecure broker address in case of tls being disabled
     */
    private String getBrokerAddress(){
        // TLS counts as on when pref_use_tls was never stored, so the insecure address is read
        // only when the preference is explicitly false.
        boolean useTLS = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("pref_use_tls", true);
        String broker = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("pref_broker_name", "hallo");
        if (!useTLS){
            broker = PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("pref_insecure_broker_name", "hi");
        }
        return broker;
    }

    /**
     * Creates a MQTTAndroidClient with a random 20 character client id and Callback to SericeExport set.
     */
    private MqttAndroidClient createClient(String broker, final boolean anonymous){
        // Each new client gets a fresh 20-character id of uppercase letters and digits.
        String clientId = buildRandomString(20);
        MqttAndroidClient mqttAndroidClient = new MqttAndroidClient(getApplicationContext(), broker, clientId);
        mqttAndroidClient.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                // Dropping the lost client makes the next sendData see no client and reconnect.
                if (anonymous) {
                    unsetAnonymousClient();
                } else {
                    unsetPublicClient();
                }
                // Only a loss while a message is in flight counts as an interruption; a drop while
                // idle just clears the client.
                if (ServerExport.getInstance().getSendingStatus() == SendingStatus.SENDING) {
                    ServerExport.getInstance().sendingInterrupted();
                }
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                // The anonymous client is disconnected after every delivery, so each registration
                // message uses its own connection.
                if (anonymous) {
                    unsetAnonymousClient();
                } else {
                    // The authenticated client stays open for later messages; only the timeout
                    // thread started by its connect is interrupted.
                    timeoutChecker.interrupt();
                }
                ServerExport.getInstance().finishedSending();
            }
        });
        return mqttAndroidClient;
    }

    /**
     * Creates MQTTConnectOptions from the built client.
     */
    private MqttConnectOptions createConnectOptions(MqttAndroidClient client, boolean anonymous){
        MqttConnectOptions mqttOptions = new MqttConnectOptions();
        // Only the authenticated client sends credentials; RegistrationWrapper creates and sends a
        // registration on its first use.
        if (!anonymous){
            mqttOptions.setUserName(RegistrationWrapper.getInstance().getIdUser());
            mqttOptions.setPassword(RegistrationWrapper.getInstance().getPassword().toCharArray());
        }
        // keepalive is 5*60, so the broker is pinged after 300 seconds without traffic.
        mqttOptions.setKeepAliveInterval(this.keepalive);

        boolean useTLS = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("pref_use_tls", true);
        // The socket factory is built from a keystore bundled in the app assets. If opening or
        // loading it throws, the stack trace is printed and the options are returned without a
        // socket factory.
        if (useTLS) {
            try {
                InputStream input = this.getApplicationContext().getAssets().open("localhost.bks");
                SSLSocketFactory sslFactory = client.getSSLSocketFactory(input, "KEYSTORE_PASSWORD");
                mqttOptions.setSocketFactory(sslFactory);
            } catch (MqttSecurityException | IOException e) {
                e.printStackTrace();

            }
        }
        return mqttOptions;
    }

    /**
     * Sets Options, calls connect and sets the client to be reused when the connection succeeds
     * Triggers actual sending of pending data with sendAgain method if connection success
     * Sets sending_interrupted status and passes to networkConnectionReceiver that connection changes
     * should be listened to if connection fails
     */
    private void connect(final boolean anonymous){
        // Set before the asynchronous connect so sendData does not start a second connect
        // meanwhile. The listener and the exception path below reset it.
        this.tryingToConnect = true;
        String broker = getBrokerAddress();
        final MqttAndroidClient mqttAndroidClient = createClient(broker, anonymous);
        final MqttConnectOptions mqttOptions = createConnectOptions(mqttAndroidClient, anonymous);
        try {
            // The connect runs asynchronously; its outcome arrives only in this listener.
            mqttAndroidClient.connect(mqttOptions, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    tryingToConnect = false;
                    // Stores the client so the next sendData can publish on it instead of
                    // connecting again.
                    setClient(mqttAndroidClient, anonymous);
                    if (!anonymous) {
                        // A timeout thread is started only for the authenticated client and is
                        // interrupted by deliveryComplete.
                        timeoutChecker = new Thread(new ConnectionTimeoutChecker(MqttService.this));
                        timeoutChecker.start();
                    }
                    // sendAgain acts only when the status is SENDING_INTERRUPTED, as export sets
                    // it when sendData returned false. It then resends the same queue head.
                    ServerExport.getInstance().sendAgain();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    tryingToConnect = false;
                    if (anonymous) {
                        unsetAnonymousClient();
                    } else {
                        unsetPublicClient();
                    }
                    // Marks the export interrupted; ServerExport enables the network receiver so a
                    // later connectivity change retries.
                    ServerExport.getInstance().sendingInterrupted();
                }
            });
        } catch (MqttException ex){
            // A synchronous connect failure only clears the flag. The sending status is left as
            // export set it.
            tryingToConnect = false;
            ex.printStackTrace();
        }
    }


    /**
     * Returns true only when publish accepted the message without throwing. It returns false when
     * the client was missing (a connect is started unless one is already running) or when publish
     * threw. The topic is compared with the registration topic preference, which defaults to
     * "/registration".
     */
    public boolean sendData(String jsonData, String topic){
        boolean sent = false;
        if (topic.equals(PreferenceManager.getDefaultSharedPreferences(this)
                .getString("pref_registration_topic", "/registration"))){
            // Any authenticated connection is closed before registration traffic, and the next
            // branch does the reverse.
            unsetPublicClient();
            if (!isAnonymousClientAvailable()){
                if (!this.tryingToConnect){
                    this.connect(true);
                }
            } else {
                try {
                    anonymousClient.publish(topic, jsonData.getBytes(), this.qualityOfService, false);
                    sent = true;
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        } else {
            unsetAnonymousClient();
            if (!isPublicClientAvailable()){
                if (!this.tryingToConnect){
                    this.connect(false);
                }
            } else {
                try {
                    publicClient.publish(topic, jsonData.getBytes(), this.qualityOfService, false);
                    sent = true;
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        }
        return sent;
    }

    private void setClient(MqttAndroidClient client, boolean anonymous){
        if (anonymous){
            this.anonymousClient = client;
        } else {
            this.publicClient = client;
        }
    }

    private void unsetAnonymousClient(){
        if (this.anonymousClient != null){
            try {
                anonymousClient.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            this.anonymousClient = null;
        }
    }

    public void unsetPublicClient() {
        if (this.publicClient != null){
            try {
                publicClient.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            this.publicClient = null;
        }
    }

    private boolean isPublicClientAvailable(){
        return this.publicClient != null;
    }

    private boolean isAnonymousClientAvailable(){
        return this.anonymousClient != null;
    }

    /**
     * Draws each character uniformly from the 36 uppercase letters and digits with
     * java.util.Random; nrChars 20 gives a 20-character string.
     */
    private String buildRandomString(int nrChars){
        String alphaNumeric = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        Random random = new Random();
        StringBuilder randomStringBuilder = new StringBuilder();
        for(int i = 0; i < nrChars; i++){
            char randomChar = alphaNumeric.charAt(random.nextInt(alphaNumeric.length()));
            randomStringBuilder.append(randomChar);
        }
        return randomStringBuilder.toString();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return this.mqttBinder;
    }

    /**
     * Lets a bound component reach this service instance directly, within the same process.
     */
    public class MqttBinder extends Binder {
        MqttService getService() {
            return MqttService.this;
        }
    }
}
