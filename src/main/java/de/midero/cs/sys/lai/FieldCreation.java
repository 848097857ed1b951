/*
 * Lets the user enter a field as two coordinate positions, fill them from the GPS and send the
 * result to the server exporter. While the screen is started, GPS updates keep lastLocation
 * current. A GPS button press copies that fix into the latitude and longitude boxes of the
 * highlighted position and moves the highlight from the first position to the second. The export
 * button parses all four boxes and wraps them with the field name into a Field. It hands the
 * Field's text and a preference-chosen topic to the shared ServerExport singleton, whose changes
 * come back through update() to refresh the status label and resend button.
 */
package de.midero.cs.sys.lai;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.midero.cs.sys.lai.export_server.ExportData;
import de.midero.cs.sys.lai.export_server.Field;
import de.midero.cs.sys.lai.export_server.SendingStatus;
import de.midero.cs.sys.lai.export_server.ServerExport;

import java.util.Observable;
import java.util.Observer;

public class FieldCreation extends AppCompatActivity implements LocationListener, Observer {

    /**
     * Two position labels: index 0 pairs with latitude1/longitude1 and index 1 with
     * latitude2/longitude2 in the lookup helpers.
     */
    private TextView[] positions;
    /**
     * Index into positions, kept at 0 or 1: posClick sets it through getCorrectPosition and
     * getGPSClick raises it only from 0 to 1.
     */
    private int currentPosition;
    private LocationManager locationManager;
    /**
     * Latest GPS fix. It stays null if the provider had none at start and no update has come yet,
     * which getGPSClick reports with a toast instead of filling boxes.
     */
    private Location lastLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_creation);



        this.positions = new TextView[2];
        this.positions[0] = (TextView)  findViewById(R.id.fcGUI_position1);
        this.positions[1] = (TextView)  findViewById(R.id.fcGUI_position2);

        this.currentPosition = 0;

        this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Registers this screen so that update() is called when the export state changes.
        // onDestroy deregisters it.
        ServerExport.getInstance().addObserver(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServerExport.getInstance().deleteObserver(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The alert only offers the settings screen and updates are requested anyway, so a
        // provider switched on later starts delivering fixes and triggers onProviderEnabled.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showNoGPSAlert();

        }
        // Zero minimum time and distance ask for every GPS update; paired with removeUpdates in
        // onStop, so listening happens only between start and stop.
        this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        // Seeds lastLocation so the GPS button works before the first new fix; it replaces any
        // older fix on each start and may be null.
        this.lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        // Brings the status label and resend button in line with the current export state on each
        // start, not only on later observer callbacks.
        updateSendingStatus();
        updateSendAgainButton();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.locationManager.removeUpdates(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_field_creation, menu);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, Settings.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Click handler for both position labels: it clears both highlights, marks the clicked one and
     * makes it the target of the next GPS fill. Any other view is highlighted first and then
     * getCorrectPosition throws IllegalArgumentException.
     */
    public void posClick(View view) {
        // set back old pos color
        this.positions[0].setBackgroundColor(getResources().getColor(R.color.defaultBackgroundColor));
        this.positions[1].setBackgroundColor(getResources().getColor(R.color.defaultBackgroundColor));
        // set new marker
        view.setBackgroundColor(getResources().getColor(R.color.lightblue));
        this.currentPosition = getCorrectPosition(view);
    }

    /**
     * Moves the highlight from position 0 to position 1 and does nothing once position 1 is
     * current. It reads currentPosition before the caller increments it, so with currentPosition 0
     * it colours positions[1]; calling it after the increment would skip the highlight.
     */
    private void highlightNextPos() {
        if (this.currentPosition < 1) {
            this.positions[0].setBackgroundColor(getResources().getColor(R.color.defaultBackgroundColor));
            this.positions[1].setBackgroundColor(getResources().getColor(R.color.defaultBackgroundColor));
            this.positions[this.currentPosition + 1].setBackgroundColor(getResources().getColor(R.color.lightblue));
        }
    }

    /**
     * Fills the current position's boxes from lastLocation as plain decimal text, e.g. latitude
     * 52.5 becomes "52.5".
     */
    public void getGPSClick(View view) {
        if (this.lastLocation == null) {
            toast(getResources().getString(R.string.noLastKnownPosition), true);
        } else {
            EditText latitudeView = getCorrectLatitudeView(this.positions[this.currentPosition]);
            EditText longitudeView = getCorrectLongitudeView(this.positions[this.currentPosition]);

            latitudeView.setText(Double.toString(this.lastLocation.getLatitude()));
            longitudeView.setText(Double.toString(this.lastLocation.getLongitude()));

            // With two positions this advances only from 0 to 1; at position 1 the index stays, so
            // further presses overwrite the second position's boxes.
            if (this.currentPosition < this.positions.length-1) {
                highlightNextPos();
                this.currentPosition += 1;
            }
        }
    }

    /**
     * All four coordinate fields must hold numeric text. On empty or non-numeric input, for
     * example before both positions are filled, a toast says so and nothing is sent.
     */
    public void exportFieldClick(View view) {
        // The name is used as typed; empty text is not rejected.
        String fieldName = ((EditText) findViewById(R.id.fcGUI_fieldName)).getText().toString();
        double latitude1, longitude1, latitude2, longitude2;
        try {
            latitude1 = Double.valueOf(((EditText) findViewById(R.id.fcGUI_latitude1)).getText().toString());
            longitude1 = Double.valueOf(((EditText) findViewById(R.id.fcGUI_longitude1)).getText().toString());
            latitude2 = Double.valueOf(((EditText) findViewById(R.id.fcGUI_latitude2)).getText().toString());
            longitude2 = Double.valueOf(((EditText) findViewById(R.id.fcGUI_longitude2)).getText().toString());
        } catch (NumberFormatException e) {
            toast(getResources().getString(R.string.invalidCoordinates), true);
            return;
        }
        Field field = new Field(fieldName, latitude1, longitude1, latitude2, longitude2);

        // The Field's text form is what gets sent; the topic comes from the pref_field_topic
        // preference, falling back to "/field" when unset.
        String data = field.toString();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String topic = prefs.getString("pref_field_topic", "/field");

        // Sending runs in the shared exporter; progress comes back through update(), not as a
        // return value here.
        ExportData exportData = new ExportData(data, topic);
        // Export Data
        ServerExport.getInstance().startExport(exportData);
    }



    // Returns 0 if view is fcGUI_position1
    // Returns 1 if view is fcGUI_position2
    private int getCorrectPosition(View view) {
        int position = 0;

        if (view == this.positions[0]) {
            position = 0;
        } else if (view == this.positions[1]) {
            position = 1;
        } else {
            // Rejecting other views keeps the returned index within 0..1.
            throw new IllegalArgumentException("view must be one of fcGUI_positionX ");
        }

        return position;
    }


    /**
     * Maps a position label to its latitude box by identity comparison; a view that is not one of
     * the two labels throws IllegalArgumentException.
     */
    private EditText getCorrectLatitudeView(View view) {
        EditText editText;

        if (view == this.positions[0]) {
            editText = (EditText) findViewById(R.id.fcGUI_latitude1);
        } else if (view == this.positions[1]) {
            editText = (EditText) findViewById(R.id.fcGUI_latitude2);
        } else {
            throw new IllegalArgumentException("View must be one of fcGUI_latitudeX");
        }
        return editText;
    }

    /**
     * Same mapping as getCorrectLatitudeView, for the longitude boxes.
     */
    private EditText getCorrectLongitudeView(View view) {
        EditText editText;

        if (view == this.positions[0]) {
            editText = (EditText) findViewById(R.id.fcGUI_longitude1);
        } else if (view == this.positions[1]) {
            editText = (EditText) findViewById(R.id.fcGUI_longitude2);
        } else {
            throw new IllegalArgumentException("View must be one of fcGUI_longitudeX");
        }
        return editText;
    }

    /**
     * The flag picks Toast.LENGTH_LONG when true, LENGTH_SHORT otherwise.
     */
    private void toast(String val, boolean lengthLong) {
        int length;
        if (lengthLong) {
            length = Toast.LENGTH_LONG;
        } else {
            length = Toast.LENGTH_SHORT;
        }
        Toast toast = Toast.makeText(this, val, length);
        toast.show();
    }


    //--------------------------
    // Location Listener Methods
    //--------------------------
    @Override
    public void onLocationChanged(Location location) {
        // Every fix replaces the previous one with no accuracy or age check, so the GPS button
        // always uses the newest.
        this.lastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Only toasts on provider toggles; fixes themselves arrive through onLocationChanged.
     */
    @Override
    public void onProviderEnabled(String provider) {
        toast(getResources().getString(R.string.GPSEnabled), true);
    }

    @Override
    public void onProviderDisabled(String provider) {
        toast(getResources().getString(R.string.GPSDisabled), true);
    }

    /**
     * Dialog for a disabled GPS: the positive button opens the system location settings, the
     * negative one only closes it.
     */
    private void showNoGPSAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.noGPSDialogName);
        alertDialog.setMessage(R.string.noGPSDialogMessage);
        alertDialog.setPositiveButton(R.string.noGPSDialogSettingsButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        alertDialog.setNegativeButton(R.string.noGPSDialogCancelButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * Asks the exporter to retry; the button is shown only while the status is
     * SENDING_INTERRUPTED.
     */
    public void sendAgainClick(View view) {
        ServerExport.getInstance().sendAgain();
    }

    private void updateSendingStatus() {
        SendingStatus sendingStatus = ServerExport.getInstance().getSendingStatus();
        TextView textView = (TextView) findViewById(R.id.fcGUI_sendingStatus);
        // Shows the enum constant's name as is, e.g. SENDING_INTERRUPTED.
        textView.setText(sendingStatus.name());
    }

    private void updateSendAgainButton() {
        SendingStatus status = ServerExport.getInstance().getSendingStatus();
        // INVISIBLE rather than GONE keeps the button's space in the layout, so other views do not
        // shift when it appears.
        if (status == SendingStatus.SENDING_INTERRUPTED) {
            Button sendAgainButton = (Button) findViewById(R.id.sendAgainButtonFieldCreationActivity);
            sendAgainButton.setVisibility(View.VISIBLE);
        } else {
            Button sendAgainButton = (Button) findViewById(R.id.sendAgainButtonFieldCreationActivity);
            sendAgainButton.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Observer callback from ServerExport; both arguments are ignored and both views are reread
     * from the singleton.
     */
    @Override
    public void update(Observable observable, Object data) {
        updateSendingStatus();
        updateSendAgainButton();
    }
}
