package standin;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): runs the app under Robolectric with the feed stand-in up.
 * mvn test -Dtest=Start [-Dstart.activity=CLASS] [-Dstart.extras="key=value;key:int=1;key:bool=true"]
 *   [-Dstart.tap="TEXT|TEXT|..."]
 * Opens the launcher (and the named Activity with its extras on top of it), lets the loads finish, prints the text
 * of the visible views, saves target/screen-N.png, then taps each text in order and prints each new screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		FeedServer.start();
		String name = System.getProperty("start.activity", "");
		// The user starts the app from the launcher; a named screen is opened on top of it.
		Intent intent = name.isEmpty() ? Host.launcher() : new Intent(Host.launch().activity, Class.forName(name));
		for (String extra : System.getProperty("start.extras", "").split(";")) {
			if (extra.contains("=")) {
				String key = extra.substring(0, extra.indexOf('='));
				String value = extra.substring(extra.indexOf('=') + 1);
				if (key.endsWith(":int")) {
					intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
				} else if (key.endsWith(":bool")) {
					intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
				} else {
					intent.putExtra(key, value);
				}
			}
		}
		Host screen = Host.open(intent);
		show(screen, 0);
		int n = 1;
		for (String text : System.getProperty("start.tap", "").split("\\|")) {
			if (!text.isEmpty()) {
				System.out.println("== tap \"" + text + "\"");
				screen = screen.tap(text);
				show(screen, n++);
			}
		}
	}

	private static void show(Host screen, int n) throws Exception {
		File png = new File(System.getProperty("build.dir", "target"), "screen-" + n + ".png");
		screen.screenshot(png);
		System.out.println("== screen " + n + ": " + screen.activity.getClass().getName() + " (" + png + ")");
		for (String text : screen.texts()) {
			System.out.println("   " + text);
		}
	}
}
