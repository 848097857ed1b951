/*
 * Links an Android app to a USB serial device through FTDriver and turns the incoming byte stream
 * into decoded messages. The constructor registers attach and detach receivers on the Application.
 * An attach, or a direct connect() call, requests USB permission, and a granted answer creates the
 * driver and starts a MessageReader thread through open(). That thread collects bytes between 0x7E
 * delimiters, decodes each frame with TinyosMsg.getMsgContents and queues the result for read().
 * The fields driver, connected and msgQueue are shared between the receivers, the caller's thread
 * and the reader thread.
 */
package lansadex;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

public class TinyosAndroidCommunication {

	private final String TAG = "TinyOsAndroidCommunication";
	/**
	 * Null until a permission grant creates it, which is why detach, disconnect and setBaudrate
	 * check it first.
	 */
	FTDriver driver;
	private boolean connected = false;
	private int baudrate = 57600;	
	private UsbManager manager;
	private Application app;
	/**
	 * Channel index passed to each driver.read call.
	 */
	private int usbch = 0;
	/**
	 * Bounded at 1000 entries; when it is full, the reader sleeps in 100 ms steps and stops
	 * consuming USB data until read() frees a slot.
	 */
	private ArrayBlockingQueue<TinyosMsgContents> msgQueue = new ArrayBlockingQueue<TinyosMsgContents>(1000);
	private MessageReader messageReader;
	
	/**
	 * Every attach of any USB device runs connect() again, which makes a new permission request.
	 */
	private final BroadcastReceiver connectReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				connect();
			}
	};
	
	/**
	 * Ends the driver and clears the flag on detach, but keeps all receivers registered, so a
	 * later attach can reconnect.
	 */
	private final BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(driver != null){
				driver.end();
			}
			connected = false;
		}	
	};
	
	public TinyosAndroidCommunication(Activity parentActivity) {
		
		this.app = parentActivity.getApplication();
    	// The Application's package name becomes the action of the permission broadcast, so
    	// mUsbReceiver matches only that reply.
    	ACTION_USB_PERMISSION = app.getClass().getPackage().getName();
		manager = (UsbManager) parentActivity.getSystemService(Context.USB_SERVICE);		
		
		// Registered on the Application rather than the Activity, so the receivers stay active
		// until disconnect() unregisters them.
		IntentFilter filter = new IntentFilter("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        app.registerReceiver(connectReceiver, filter);

        filter = new IntentFilter("android.hardware.usb.action.USB_DEVICE_DETACHED");
        app.registerReceiver(disconnectReceiver, filter);	
	}
	
	/**
	 * Sets the fields after the receivers are registered, which is early enough because nothing
	 * opens the driver before a permission grant.
	 */
	public TinyosAndroidCommunication(Activity parentActivity, int baudrate, int usbch) {
		this(parentActivity);
		this.baudrate = baudrate;
		this.usbch = usbch;
	}
	
	public void connect(){
		
		// With several devices attached, only the first key from the HashMap iterator is used, so
		// which device is chosen depends on HashMap order.
		HashMap<String, UsbDevice> usbDevices = manager.getDeviceList();
		 if(!usbDevices.isEmpty()){
			 	UsbDevice device = null;
		    	Set<String> usbDevicesKeys = usbDevices.keySet();
			    Iterator<String> usbDevicesIter = usbDevicesKeys.iterator();
			    if(usbDevicesIter.hasNext()){
			    	device = usbDevices.get(usbDevicesIter.next());
			    }
			    
			    PendingIntent mPermissionIntent = PendingIntent.getBroadcast(app, 0, new Intent(ACTION_USB_PERMISSION), 0);
			    
			    IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
			    // Registered again on each connect(); the receiver unregisters itself once the
			    // request is answered.
			    app.registerReceiver(mUsbReceiver, filter);
			    
			    manager.requestPermission(device, mPermissionIntent);
		 }			
	}

	/**
	 * Set by a permission grant; cleared by a detach or by disconnect().
	 */
	public boolean isConnected() {
		return connected;
	}

	/**
	 * Ends the connection and unregisters the USB receivers, including a permission receiver still
	 * waiting for its answer, from the Application. The owner calls it once it no longer reads from
	 * this object.
	 */
	public void disconnect(){
		app.unregisterReceiver(connectReceiver);
		app.unregisterReceiver(disconnectReceiver);
		try {
			app.unregisterReceiver(mUsbReceiver);
		} catch (IllegalArgumentException answered) {
			// The permission request was answered already, which unregistered the receiver.
		}
		if(driver != null){
			driver.end();
		}
		connected = false;
	}
	
	/**
	 * Requires driver to be set; it starts the driver at the stored baud rate and then a fresh
	 * reader thread.
	 */
	private void open(){
		driver.begin(baudrate);
        messageReader = new MessageReader();
        messageReader.start();
	}
	

	/**
	 * Final, and assigned in the constructor before any receiver can read it.
	 */
	private final String ACTION_USB_PERMISSION; 

    /**
     * The receiver unregisters itself once the permission request is answered, granted or denied.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A missing grant extra counts as denied.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if(device != null){
                        	// FTDriver receives only the UsbManager, not the device taken from the
                        	// intent.
                        	driver = new FTDriver(manager);
                            connected = true;
                            open();
                        }
                    } 
                    else {
                        Log.d(TAG, "permission denied for device " + device);
                    }
                    // Runs after either answer, which is why disconnect() tolerates an already
                    // unregistered receiver.
                    app.unregisterReceiver(this);
                }
            }
        }
    };

    
    /**
     * Never blocks; returns null when no decoded message is waiting.
     */
    public TinyosMsgContents read(){
    	return msgQueue.poll();
    }
	
    /**
     * Sends the bytes unchanged with no framing or escaping added, and needs a driver from a
     * granted permission.
     */
    public void write(byte[] message){
    	driver.write(message);
    }
    
    /**
     * Applies the rate to a live driver and also stores it for the next open().
     */
    public void setBaudrate(int baudrate){ 
    	if(driver != null){
    		driver.setBaudrate(baudrate, 0);
    	}
    	this.baudrate = baudrate;
    }
    
    /**
     * A new thread for each open(); fullMessage keeps a partly received frame across successive
     * reads.
     */
    private class MessageReader extends Thread{
    	
    	/**
    	 * Holds the largest escaped frame.
    	 */
    	private ByteBuffer fullMessage = ByteBuffer.allocate(TinyosMsg.MAX_MSG_SIZE);
    	
	    @Override
	    public void run() {
	    	
	    	int n = 0;	    	
	    	// True while a frame has been opened by a delimiter and not yet closed.
	    	boolean startDelimiterFound = false;
	        // The loop ends once the driver reports it is no longer connected.
	        while(driver.isConnected()){	        
	            byte[] arr = new byte[255];
	            
	            try{
	            	n = driver.read(arr, usbch);
	    		}
	            catch(NullPointerException ex){
	            	// The driver was ended meanwhile: nothing was read.
	            	n = 0;
	            }
	            
	            if(n > 0){
	            	System.out.println();
	            	for(int i=0; i< n; i++){
	            		
	            		// A 0x7E either opens a frame, restarts one after a doubled delimiter, or
	            		// closes the current frame.
	            		if(arr[i] ==  TinyosMsg.FRAMING_BYTE){
	            			
	            			// A full buffer holding a delimiter means an oversize frame, so it is
	            			// dropped and this delimiter starts over.
	            			if(!fullMessage.hasRemaining()){
	            				fullMessage.clear();
	            				startDelimiterFound = false;
	            			}
	            			fullMessage.put(arr[i]);
	            			
	            			if(!startDelimiterFound){
	            				startDelimiterFound = true;  					
	            			}
	            			else if(fullMessage.position() == 2){
	            				// Two delimiters in a row: the first closed a frame whose start came
	            				// before reading began, so this one opens the next frame.
	            				fullMessage.clear();
	            				fullMessage.put(arr[i]);
	            			}
	            			else{
	            				// The whole 536-byte backing array is passed, but getMsgContents
	            				// stops at its second 0x7E, the delimiter just stored, so older
	            				// bytes past it are ignored; for a frame 7E 45 … 7E, the decoder
	            				// sees the bytes between index 0 and that closing index.
	            				TinyosMsgContents msg = TinyosMsg.getMsgContents(fullMessage.array());
	            				if(msg != null){
	            					// Retries until the queue accepts the message; an interrupt is
	            					// only printed and the retry continues.
	            					while(!msgQueue.offer(msg)){
	            						try {
											Thread.sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
	            					}
	            				}
	            				// The closing delimiter is not reused as an opener, so the next
	            				// frame needs its own 0x7E.
	            				fullMessage.clear();
	            				startDelimiterFound = false;
	            			}
	            		}	            		
	            		else{
	            			// Bytes that arrive outside a frame are discarded.
	            			if(startDelimiterFound){
	            				if(fullMessage.hasRemaining()){
	            					fullMessage.put(arr[i]);
	            				}
	            				else{
	            					// Overflow drops the partial frame, and bytes are ignored
	            					// until the next delimiter.
	            					fullMessage.clear();
	            					startDelimiterFound = false;
	            				}
	            			}
	            		}
	            	}  
	            }
	        }
	    }
	}
}
