package de.midero.cs.sys.lai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import de.midero.cs.sys.lai.export_server.RegistrationWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start as a user sees it: the launcher screen comes up with its set list, and the first start
 * registers the app at the broker. This is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Test
	public void startsWithSetListAndRegisters() throws Exception {
		AppHost.start();
		StartScreen screen = Robolectric.buildActivity(StartScreen.class).setup().get();

		ListView list = (ListView) screen.findViewById(android.R.id.list);
		assertEquals(0, list.getCount());
		assertTrue(list.getEmptyView().isShown());
		AppHost.awaitSent();
		System.out.println("StartScreen is up: \"" + screen.getTitle() + "\", " + list.getCount()
				+ " sets, registered as " + RegistrationWrapper.getInstance().getIdUser());
	}
}
