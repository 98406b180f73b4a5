package standin;

import android.content.Intent;

import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Scratch (J8): launcher first, then a screen, taps. Removed at the end. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class J8Dev {
	@Test
	public void run() throws Exception {
		FeedServer.start();
		Host.open(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(System.getProperty("j8.activity")));
		for (String extra : System.getProperty("j8.extras", "").split(";")) {
			if (extra.contains("=")) {
				intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
			}
		}
		Host screen = Host.open(intent);
		show(screen, 0);
		int n = 1;
		for (String text : System.getProperty("j8.tap", "").split(",")) {
			if (!text.isEmpty()) {
				System.out.println("== tap \"" + text + "\"");
				screen = screen.tap(text);
				show(screen, n++);
			}
		}
	}

	private static void show(Host screen, int n) throws Exception {
		File png = new File("/tmp/j8png", "screen-" + n + ".png");
		screen.screenshot(png);
		System.out.println("== screen " + n + ": " + screen.activity.getClass().getName());
		for (String text : screen.texts()) {
			System.out.println("   " + text);
		}
	}
}
