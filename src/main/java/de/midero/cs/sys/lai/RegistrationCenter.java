package de.midero.cs.sys.lai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import de.midero.cs.sys.lai.export_server.RegistrationWrapper;

/**
 * Shows the user id held by RegistrationWrapper and lets the user send the registration to the
 * server again.
 */
public class RegistrationCenter extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_center);

        // The id is read only here, so the text shows the value from when the screen was created.
        String userid = RegistrationWrapper.getInstance().getIdUser();
        TextView userIdTextView = (TextView) findViewById(R.id.rcGUI_userid);
        userIdTextView.setText(userid);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_exportieren, menu);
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
     * Click handler that asks RegistrationWrapper to resend the registration. The displayed id is
     * not refreshed here.
     */
    public void refreshRegistrationClick(View view) {
        RegistrationWrapper.getInstance().sendRegistrationToServer();
    }
}
