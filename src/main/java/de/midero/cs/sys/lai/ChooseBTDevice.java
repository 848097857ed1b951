/*
 * Shows the bonded Bluetooth devices by name and address, and opens AufnahmeBridge for the one the
 * user taps. The list is built on every onStart and again when the refresh button is pressed.
 */
package de.midero.cs.sys.lai;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import de.midero.cs.sys.lai.util.BTListElement;

import java.util.Set;

public class ChooseBTDevice extends ActionBarActivity implements AdapterView.OnItemClickListener {
    private BluetoothAdapter mBTAdapter;
    private ListView mListBTDevices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_btdevice);

        mListBTDevices = (ListView) findViewById(R.id.listBTDevices);
        mListBTDevices.setOnItemClickListener(this);

        Button btRefresh = (Button) findViewById(R.id.bt_devices_refresh);
        btRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshDevicesList();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_choose_btdevice, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The settings item is consumed without any further action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshDevicesList();
    }

    private void refreshDevicesList() {
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        // Only devices already paired are listed, and no discovery scan is started.
        Set<BluetoothDevice> pairedDevices = mBTAdapter.getBondedDevices();

        // simple_list_item_1 shows each BTListElement as its toString text.
        ArrayAdapter<BTListElement> adapter = new ArrayAdapter<BTListElement>(
                this, android.R.layout.simple_list_item_1);

        // Add paired devices to ListView
        for (BluetoothDevice device : pairedDevices) {
            adapter.add(new BTListElement(device.getName(), device.getAddress()));
        }

        mListBTDevices.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the element from the adapter that was last set by refreshDevicesList.
        BTListElement btelem = (BTListElement) mListBTDevices.getItemAtPosition(position);

        Intent intent = new Intent(this, AufnahmeBridge.class);
        // The address is stored in a static field before the activity starts, so AufnahmeBridge
        // gets it through that field rather than through the intent.
        AufnahmeBridge.BTAddress = btelem.getAddress();
        startActivity(intent);
    }
}
