package de.midero.cs.sys.lai;

/**
 * Shows the text R.string.impressum_text.
 */
public class Impressum extends Attributions {

	@Override
	protected int textResource() {
		return R.string.impressum_text;
	}
}
