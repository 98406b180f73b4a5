package standin;

import android.content.Intent;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.util.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Scratch (J7): config as the launcher loads it, league, then a screen, taps. Removed at the end. */
@RunWith(RobolectricTestRunner.class)
public class J7Dev {
	@Test
	public void run() throws Exception {
		FeedServer.start();
		Config.loadStaticConfig();
		Config.loadContextConfig(RuntimeEnvironment.getApplication());
		if (!System.getProperty("j7.league", "").isEmpty()) {
			BaseConfig.CURRENT_URL_ID = System.getProperty("j7.league");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(System.getProperty("j7.activity")));
		for (String extra : System.getProperty("j7.extras", "").split(";")) {
			if (extra.contains("=")) {
				intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
			}
		}
		Host screen = Host.open(intent);
		show(screen, 0);
		int n = 1;
		for (String text : System.getProperty("j7.tap", "").split(",")) {
			if (!text.isEmpty()) {
				System.out.println("== tap \"" + text + "\"");
				screen = screen.tap(text);
				show(screen, n++);
			}
		}
	}

	private static void show(Host screen, int n) throws Exception {
		File png = new File(System.getProperty("j7.png", "/tmp/j7png"), "screen-" + n + ".png");
		screen.screenshot(png);
		System.out.println("== screen " + n + ": " + screen.activity.getClass().getName());
		for (String text : screen.texts()) {
			System.out.println("   " + text);
		}
	}
}
