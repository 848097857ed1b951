/*
 * Singleton that persists export data, queues it and sends it one item at a time through the bound
 * MqttService, notifying observers when the sending status changes. startExport saves and enqueues
 * an item. exportRequest sends the queue head through export only while the status is NOT_SENDING,
 * and finishedSending deletes that head and moves on. On failure the status becomes
 * SENDING_INTERRUPTED and the network receiver is enabled; connectionChanged or sendAgain set
 * NOT_SENDING again and retry the same head. Until the service binds, sendingStatus is null, so
 * exports are only queued; onServiceConnected sets NOT_SENDING and starts the queue.
 */
package de.midero.cs.sys.lai.export_server;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.Toast;

import de.midero.cs.sys.lai.SmartflairApplication;
import de.midero.cs.sys.lai.db.LAISet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Queue;

/**
 * Singleton class that connects the ServerExport with the app data and other exporter classes
 */
public class ServerExport extends Observable {

    private static ServerExport instance = null;
    private LAISet laiSet;
    /**
     * Null until onServiceConnected runs, which keeps exportRequest from sending before the
     * service exists.
     */
    private SendingStatus sendingStatus;

    private Queue<ExportData> exportDataQueue;

    /**
     * Registration items added while the status is SENDING go here. exportRequest moves them to
     * the front of exportDataQueue on each call.
     */
    private Queue<ExportData> registrationHelperQueue;

    private MqttService mqttService;

    private ServiceConnection mqttServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            MqttService.MqttBinder binder = (MqttService.MqttBinder) service;
            mqttService = binder.getService();
            // Reloads items saved by earlier startExport calls whose delivery was never confirmed,
            // because finishedSending deletes only delivered items.
            List<ExportData> oldExportData = DBHelper.getExportData();
            // Data that is queued already (exported before the service bound, or still queued
            // when the service reconnects) is in the database too: it is not queued twice.
            List<Long> queuedIds = new ArrayList<>();
            for (ExportData data : instance.exportDataQueue){
                queuedIds.add(data.getId());
            }
            for (ExportData data : instance.registrationHelperQueue){
                queuedIds.add(data.getId());
            }
            for (Iterator<ExportData> it = oldExportData.iterator(); it.hasNext();){
                if (queuedIds.contains(it.next().getId())){
                    it.remove();
                }
            }
            // The toast shows only when database items remain that were not already queued.
            if (!oldExportData.isEmpty()){
                Toast toast = Toast.makeText(SmartflairApplication.getAppContext(), "Exporting leftover data", Toast.LENGTH_LONG);
                toast.show();
            }
            for (ExportData data : oldExportData){
                instance.exportDataQueue.add(data);
            }

            // Set on every bind, even while an earlier export was interrupted, so the queue
            // restarts from its head.
            instance.sendingStatus = SendingStatus.NOT_SENDING;
            // On first run this creates a registration and calls startExport for it, which puts it
            // at the queue front and sends it at once; the exportRequest below then finds the
            // status no longer NOT_SENDING.
            RegistrationWrapper.getInstance(); // creates registration if not exists
            instance.exportRequest();

        }

        public void onServiceDisconnected(ComponentName className) {
        }
    };



    private ServerExport(){
    }

    /**
     * Synchronized and lazy; both queues are created together with the instance, so they are never
     * null afterwards.
     */
    public static synchronized ServerExport getInstance(){
        if (instance == null){
            instance = new ServerExport();
            instance.exportDataQueue = new LinkedList<>();
            instance.registrationHelperQueue = new LinkedList<>();
        }
        return instance;
    }

    /**
     * Rebuilds queue as dataToInsert followed by the old contents; with queue [A,B] and
     * dataToInsert [R1,R2] it becomes [R1,R2,A,B].
     */
    private void addFrontQueueMultipleElements(Queue<ExportData> dataToInsert, Queue<ExportData> queue){
        Queue<ExportData> helper = new LinkedList<>();
        for (ExportData elem : queue){
            helper.add(elem);
        }
        queue.clear();
        for (ExportData elem : dataToInsert){
            queue.add(elem);
        }
        for (ExportData elem : helper){
            queue.add(elem);
        }
    }

    /**
     * Inserts the given element at the front of the queue
     */
    private void addFrontQueueSingleElement(ExportData data, Queue<ExportData> queue){
        // Copies the old contents aside so data can be appended first; [A,B] with R gives [R,A,B].
        Queue<ExportData> helper = new LinkedList<>();
        for (ExportData elem : queue){
            helper.add(elem);
        }
        queue.clear();
        queue.add(data);
        for (ExportData elem : helper){
            queue.add(elem);
        }
    }


    /**
     * Saves the data to be exported to the database, adds it to the export queue
     * and requests the export() method to get handled
     */
    public void startExport(ExportData data) {
        // Saved before queueing so the item survives a restart and is reloaded on the next bind
        // until finishedSending deletes it.
        data.save();
        String registrationTopic = PreferenceManager.getDefaultSharedPreferences(SmartflairApplication.getAppContext())
                .getString("pref_registration_topic", "/registration");
        // Registration data goes ahead of other data, while ordinary data is appended to the tail.
        if (data.getTopic().equals(registrationTopic)){
            if (this.sendingStatus == SendingStatus.SENDING) {
                this.registrationHelperQueue.add(data);
            } else {
                addFrontQueueSingleElement(data, this.exportDataQueue);
            }
        } else {
            this.exportDataQueue.add(data);
        }
        this.exportRequest();
    }

    /**
     * Checks if the data should be exported right now and if so calls export()
     */
    private boolean exportRequest(){
        // Any waiting registration items are merged to the queue front before deciding whether to
        // send.
        if (!this.registrationHelperQueue.isEmpty()){
            addFrontQueueMultipleElements(this.registrationHelperQueue, this.exportDataQueue);
            this.registrationHelperQueue.clear();
        }
        boolean exported;
        // The return value reports whether sending was allowed; it is true even when the queue is
        // empty and nothing was sent.
        if (this.sendingStatus == SendingStatus.NOT_SENDING) {
            if (!this.exportDataQueue.isEmpty()) {
                // peek keeps the item at the head until finishedSending confirms delivery, so a
                // retry resends the same item.
                export(this.exportDataQueue.peek());
            }
            exported = true;
        } else {
            exported = false;
        }
        return exported;
    }


    /**
     * Is called when data is ready to be sent and sendingStatus is NOT_SENDING.
     */
    private void export(final ExportData data) {
        // Guards the one-at-a-time rule: a second export while one is in flight or interrupted
        // would lose track of the head.
        if (!this.sendingStatus.equals(SendingStatus.NOT_SENDING)) {
            throw new IllegalStateException("export() should only be called when sendingStatus of " +
                    " ServerExport is NOT_SENDING. It was " + this.sendingStatus);
        }
        this.sendingStatus = SendingStatus.SENDING;
        changed();

        // When sendData returns false, the status becomes SENDING_INTERRUPTED without notifying
        // observers or enabling the receiver. If a connect was started, its listener later calls
        // sendAgain or sendingInterrupted.
        boolean sendSuccess = mqttService.sendData(data.getJsonData(), data.getTopic());
        if (!sendSuccess){
            this.sendingStatus = SendingStatus.SENDING_INTERRUPTED;
        }
    }

    /**
     * Should be called when data was delivered to the server
     */
    public void finishedSending(){
        // The head is taken to be the delivered item because export always sends the head and
        // nothing is dequeued before delivery.
        ExportData successfullyExportedData = this.exportDataQueue.peek();
        if (successfullyExportedData != null){
            successfullyExportedData.delete();
            this.exportDataQueue.remove();
        }
        this.sendingStatus = SendingStatus.NOT_SENDING;
        changed();
        this.exportRequest();
    }

    public void connectionChanged(){
        // Both conditions are needed: a change to offline, or a change while idle or sending, is
        // ignored.
        if (isOnline() && this.sendingStatus == SendingStatus.SENDING_INTERRUPTED){
            setNetworkConnectionReceiver(false);
            this.sendingStatus = SendingStatus.NOT_SENDING;
            this.exportRequest();
        }
    }

    /**
     * Called after a successful connect; unlike connectionChanged it does not check isOnline.
     */
    public void sendAgain(){
        if (this.sendingStatus == SendingStatus.SENDING_INTERRUPTED){
            setNetworkConnectionReceiver(false);
            this.sendingStatus = SendingStatus.NOT_SENDING;
            this.exportRequest();
        }
    }

    /**
     * This should be called when the connection to the server stops.
     */
    public void sendingInterrupted(){
        this.sendingStatus = SendingStatus.SENDING_INTERRUPTED;
        // Enabling the receiver lets the next connectivity broadcast call connectionChanged.
        setNetworkConnectionReceiver(true);
        changed();
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) SmartflairApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means there is an active network that is both available and connected; no active
        // network gives false.
        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected();
    }


    public LAISet getLaiSet(){
        return this.laiSet;
    }

    private void setLaiSet(LAISet laiSet){
        this.laiSet = laiSet;
    }

    public SendingStatus getSendingStatus(){
        return this.sendingStatus;
    }


    public void init(LAISet laiSet){
        this.setLaiSet(laiSet);
    }

    public void init(){
        Intent intent = new Intent(SmartflairApplication.getAppContext(), MqttService.class);
        // BIND_AUTO_CREATE starts the service if needed; onServiceConnected runs later,
        // asynchronously.
        SmartflairApplication.getAppContext().bindService(intent, mqttServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Use this method instead of setChanged() and notifyObservers()
     */
    private void changed(){
        // Observable sends nothing from notifyObservers unless setChanged was called first.
        this.setChanged();
        this.notifyObservers();
    }

    /**
     * (De)Activates the networkConnectionReceiver which listens for connection changes
     */
    private void setNetworkConnectionReceiver(boolean enable){
        // Switches the manifest-declared receiver on or off; DONT_KILL_APP keeps the app process
        // running during the change.
        ComponentName receiver = new ComponentName(SmartflairApplication.getAppContext(),
                NetworkConnectionReceiver.class);
        PackageManager pm = SmartflairApplication.getAppContext().getPackageManager();

        if (enable) {
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        } else {
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

}
