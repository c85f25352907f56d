/*
 * Checks that gold and rubies survive a save into a fresh activity, and that game_ver comes from
 * the package's versionName.
 */
package com.lanlera.ga.oxygen_ka;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void goldAndRubiesComeBackFromTheSavedGame() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.add_gold(30);
		main.add_gold(-5);
		main.add_ruby(7);
		main.set_saving();

		// The preferences written by the first activity persist for the rest of the test, so the
		// second onCreate reads 30 - 5 = 25.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(25, again.bytetoint_gold());
		assertEquals(7, again.ruby);
		assertEquals("1.0", again.game_ver);
	}
}
