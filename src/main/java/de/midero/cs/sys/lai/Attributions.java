/*
 * Builds a padded text view in code, wraps it in a scroll view and shows the string resource that
 * textResource returns.
 */
package de.midero.cs.sys.lai;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the text R.string.attributions_text; Impressum shows its own text the same way.
 */
public class Attributions extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(16, 16, 16, 16);
		text.setText(textResource());
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(text);
		setContentView(scrollView);
	}

	/**
	 * Subclasses override this to show another text; onCreate reads it once for each creation of
	 * the screen.
	 */
	protected int textResource() {
		return R.string.attributions_text;
	}
}
