/*
 * Checks where the app goes when it starts. On a first run, `firstRun` starts the program on the
 * guide pager, moves to its last page, presses start and reaches `HomeActivity`. With the
 * `start.verbose` property it also visits each of the four tabs and opens the side menu, printing
 * what each screen shows. With `start.screenshot` it draws the home screen to a file.
 * `laterRunGoesStraightHome` stores the first-run flag as false before starting, so the guide is
 * skipped.
 */
package com.sysarex.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.ViewPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Routing at the start and the start command: `mvn -q test -Dtest=StartTest#firstRun -Dstart.verbose=true` prints each screen
 * as the program routes on; -Dstart.screenshot=FILE.png also draws the home screen.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	/**
	 * `Boolean.getBoolean` is true only when the system property holds "true", ignoring case; an
	 * unset property gives false.
	 */
	private static final boolean VERBOSE = Boolean.getBoolean("start.verbose");

	@Test
	public void firstRun() throws Exception {
		Program program = Program.start(VERBOSE);
		ViewPagerActivity guide = program.current(ViewPagerActivity.class);
		ViewPager pages = guide.findViewById(R.id.vp_guide);
		// `getCount() - 1` is the index of the last page, so a four-page adapter goes to index 3;
		// the click on `bt_start` that follows expects that page.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		program.click(R.id.bt_start);
		HomeActivity home = program.current(HomeActivity.class);
		program.settle();
		if (VERBOSE) {
			for (int tab : new int[] {R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3, R.id.tv_tab4}) {
				program.click(tab);
				program.settle();
				System.out.println(Program.describe(program.current()));
				// Returns to `HomeActivity` after each tab, so the next tab's click is made on the
				// home screen.
				program.back(HomeActivity.class);
			}
			program.click(R.id.tv_tab1);
			// The first `toggle` opens the side menu for the printout, and the second one closes
			// it again.
			home.toggle();
			program.settle();
			System.out.println("(side menu open) " + Program.describe(home));
			home.toggle();
		}
		String shot = System.getProperty("start.screenshot");
		if (shot != null && !shot.isEmpty()) {
			Program.screenshot(home, new File(shot));
			System.out.println("screenshot: " + shot);
		}
	}

	@Test
	public void laterRunGoesStraightHome() {
		// `commit` writes the flag at once, so `Program.start` reads `isFirst` as false and skips
		// the guide.
		RuntimeEnvironment.getApplication().getSharedPreferences("ui.WelcomeActivity", Context.MODE_PRIVATE)
				.edit().putBoolean("isFirst", false).commit();
		Program program = Program.start(VERBOSE);
		assertEquals(HomeActivity.class, program.current().getClass());
	}
}
