package de.midero.cs.sys.lai;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the crop names of R.array.crop_types. A tap stores the name as pref_cropType, which the
 * phone's recording screen shows and saves with its entries, and closes this screen.
 */
public class ChooseCropType extends ActionBarActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.crop_types)));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String cropType = (String) parent.getItemAtPosition(position);
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("pref_cropType", cropType).apply();
		finish();
	}
}
