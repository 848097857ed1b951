/*
 * Menu for one chosen LAISet, held in the static laiSet that the start screen sets before opening
 * it. Its buttons open the recording, display, export and field-creation screens. The bridge
 * button first makes sure Bluetooth exists and is on, using a request-code round trip through
 * onActivityResult. Delete asks for confirmation, then removes the set's entries, their values and
 * the set itself, clears laiSet and closes the screen.
 */
package de.midero.cs.sys.lai;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import de.midero.cs.sys.lai.db.LAIEntry;
import de.midero.cs.sys.lai.db.LAISet;
import de.midero.cs.sys.lai.db.LAIValue;

import java.util.ArrayList;

public class SetMenu extends ActionBarActivity {
	/**
	 * Request code matched in onActivityResult to recognise the reply to the Bluetooth-enable
	 * request.
	 */
	private static final int REQUEST_ENABLE_BT = 12345;
	/**
	 * Shared between screens by static reference. It is null when no set is chosen, e.g. after a
	 * delete, which onCreate shows as a missing-set title.
	 */
	public static LAISet laiSet = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_menu);
		
		if (laiSet != null) {
			this.setTitle(laiSet.getName());
		} else {
			this.setTitle(R.string.missing_set);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_set_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			Intent intent = new Intent(this, Settings.class);
			startActivity(intent);
			// Only settings returns true here; the other items start their screen and still fall
			// through to super.
			return true;
		} else if (id == R.id.action_registration_center) {
			Intent intent = new Intent(this, RegistrationCenter.class);
			startActivity(intent);
		} else if (id == R.id.action_attributions) {
			Intent intent = new Intent(this, Attributions.class);
			startActivity(intent);
		} else if (id == R.id.action_impressum) {
			Intent intent = new Intent(this, Impressum.class);
			startActivity(intent);
		}

		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("UnusedParameters")
	public void aufnahmeTelefonClick(View view) {
		this.startActivity(AufnahmeLichtsensor.class);

	}
	
	@SuppressWarnings("UnusedParameters")
	public void aufnahmeSensorknotenClick(View view) {
		this.startActivity(AufnahmeSensorknoten.class);
	}
	
	@SuppressWarnings("UnusedParameters")
	public void aufnahmeBridgeClick(View view) {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		// A null default adapter means the device has no Bluetooth.
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, R.string.bt_not_supported, Toast.LENGTH_SHORT).show();
		} else {
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// The device chooser opens only after the system replies, in onActivityResult.
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			} else {
				startActivity(ChooseBTDevice.class);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ENABLE_BT) {
			// A cancelled or refused request gives another result code, so nothing opens.
			if (resultCode == Activity.RESULT_OK) {
				this.startActivity(ChooseBTDevice.class);
			}
		}
	}

	@SuppressWarnings("UnusedParameters")
	public void anzeigenClick(View view) {
		this.startActivity(Anzeigen.class);
	}

	@SuppressWarnings("UnusedParameters")
	public void exportClick(View view) {
		this.startActivity(Exportieren.class);
	}

	/**
	 * Overload taking a class, used by the click handlers to open a screen with no extras.
	 */
	private void startActivity(Class c) {
		Intent intent = new Intent(this, c);
		startActivity(intent);
	}

	@SuppressWarnings("UnusedParameters")
	public void loeschenClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.confirmDeleteSetTitle));
		builder.setMessage(getString(R.string.confirmDeleteSetMessage));

		builder.setNegativeButton(getString(R.string.abort), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// do nothing
			}
		});
		builder.setPositiveButton(R.string.delete,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With no set held (the screen was recreated without one) there is nothing to
				// delete.
				if (laiSet == null) {
					SetMenu.this.finish();
					return;
				}
				// Entries are found by the set's id in the laiset column. Each entry's values are
				// deleted before the entry itself, and the set goes last, so no rows are left
				// pointing at removed ones.
				ArrayList<LAIEntry> laiEntrys = (ArrayList<LAIEntry>) LAIEntry.find(LAIEntry.class, "laiset = ? ", laiSet.getId().toString());

				for (int i = laiEntrys.size()-1; i >= 0; i--) {
					LAIEntry.deleteAll(LAIValue.class, "entry = ?", laiEntrys.get(i).getId().toString());
					laiEntrys.get(i).delete();
				}

				laiSet.delete();
				// Clearing the static keeps later screens from using the deleted set.
				laiSet = null;

				SetMenu.this.finish();
			}

		});
		// Not cancellable, so the dialog closes only through one of its two buttons.
		builder.setCancelable(false);

		final AlertDialog dialog = builder.create();
		dialog.show();
	}

    public void createFieldClick(View view) {
        this.startActivity(FieldCreation.class);
    }
}
