package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part (the phone and its user) for the start command and the tests: it opens a screen
 * from an Intent, lets its loads finish, reads the text of the visible views, taps a view by its
 * text, follows the screen that a tap starts and saves a picture of the screen. No app logic.
 */
public class Host {

	public Activity activity;

	/** The screen under this one, shown again when this one finishes. */
	private Host back;

	public static Host open(Intent intent) {
		Host host = new Host();
		host.activity = Robolectric.buildActivity(activityClass(intent), intent).setup().visible().get();
		host.settle();
		return host;
	}

	/** The Intent with which the phone's launcher starts the app. */
	public static Intent launcher() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** The app's first screen, opened as the phone's launcher opens it. */
	public static Host launch() {
		return open(launcher());
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Lets the phone's time pass (the main looper's clock with the real one) while background loads
	 * finish, until the screen stays the same, no thread of the app is at work and the feed stand-in
	 * has had no new request for a while.
	 */
	public void settle() {
		String last = null;
		int same = 0, jumps = 0;
		// At most 250 rounds, each letting 60 ms pass on the phone's clock and on the real one.
		for (int round = 0; round < 250 && same < 10; round++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
			try {
				Thread.sleep(60);
			} catch (InterruptedException e) {
				break;
			}
			// A new request to the feed stand-in means a load is still under way.
			String now = texts() + " " + FeedServer.requestCount();
			same = now.equals(last) && !appWorking() ? same + 1 : 0;
			last = now;
			if (same == 10) {
				// Quiet now: let the phone's clock run to work due within a few seconds (a splash).
				Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()
						.minusMillis(android.os.SystemClock.uptimeMillis());
				if (jumps++ < 3 && !next.isNegative() && next.compareTo(Duration.ofSeconds(5)) < 0) {
					shadowOf(Looper.getMainLooper()).idleFor(next);
					same = 0;
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * True while a thread of the app (other than this one) is running, waiting for a lock, or in
	 * the network (waiting for an answer).
	 */
	private static boolean appWorking() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			Thread.State state = thread.getKey().getState();
			boolean app = false, working = state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED;
			for (StackTraceElement frame : thread.getValue()) {
				String name = frame.getClassName();
				app |= name.startsWith("com.belravel.");
				working |= name.startsWith("com.android.okhttp.") || name.startsWith("java.net.") || name.startsWith("sun.net.");
			}
			if (thread.getKey() != Thread.currentThread() && app && working) {
				return true;
			}
		}
		return false;
	}

	/** The text of every visible TextView (buttons included) on the current screen, then on its dialog, in order. */
	public List<String> texts() {
		List<String> found = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), found);
		if (dialog() != null) {
			collect(dialog().getWindow().getDecorView(), found);
		}
		return found;
	}

	private static void collect(View view, List<String> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				found.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), found);
			}
		}
	}

	/** The first visible view whose text (or, for an image, its drawable's resource name) is the given one, or null. */
	public View find(String text) {
		View root = dialog() == null ? activity.getWindow().getDecorView() : dialog().getWindow().getDecorView();
		View hit = find(root, text);
		if (hit == null && root != activity.getWindow().getDecorView()) {
			hit = find(root = activity.getWindow().getDecorView(), text);
		}
		return hit != null ? hit : scrollTo(root, text);
	}

	/** Scrolls the visible lists row by row, as a finger would, until a row shows the text. */
	private static View scrollTo(View view, String text) {
		if (view.getVisibility() != View.VISIBLE || !(view instanceof ViewGroup)) {
			return null;
		}
		if (view instanceof android.widget.AbsListView && ((android.widget.AbsListView) view).getAdapter() != null) {
			android.widget.AbsListView list = (android.widget.AbsListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				list.setSelection(i);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				View hit = find(list, text);
				if (hit != null) {
					return hit;
				}
			}
			return null;
		}
		ViewGroup group = (ViewGroup) view;
		for (int i = 0; i < group.getChildCount(); i++) {
			View hit = scrollTo(group.getChildAt(i), text);
			if (hit != null) {
				return hit;
			}
		}
		return null;
	}

	/** The dialog showing over the screen (a popup), or null. */
	public android.app.Dialog dialog() {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.content.Context owner = dialog == null ? null : dialog.getContext();
		while (owner instanceof android.content.ContextWrapper && owner != activity) {
			owner = ((android.content.ContextWrapper) owner).getBaseContext();
		}
		return dialog != null && dialog.isShowing() && owner == activity ? dialog : null;
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
			return view;
		}
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
				&& text.equals(drawableName((ImageView) view))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View hit = find(group.getChildAt(i), text);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}

	private static String drawableName(ImageView view) {
		try {
			int id = shadowOf(view.getDrawable()).getCreatedFromResId();
			return id == 0 ? null : RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return null; // a drawable made from a bitmap, not a resource
		}
	}

	/**
	 * Taps the view with this text as a finger would: on the middle of its shown part, through its
	 * window, so that what lies on top there takes the touch. A view not laid out on the screen is
	 * clicked: a list row through its list, else the view itself or its nearest clickable parent.
	 * Returns the screen the tap started, settled, or this one.
	 */
	public Host tap(String text) {
		View view = find(text);
		if (view == null) {
			throw new AssertionError("no visible view with text \"" + text + "\" in " + texts());
		}
		android.graphics.Rect shown = new android.graphics.Rect();
		if (view.getGlobalVisibleRect(shown)) {
			long down = android.os.SystemClock.uptimeMillis();
			for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
				MotionEvent touch = MotionEvent.obtain(down, down, action, shown.exactCenterX(), shown.exactCenterY(), 0);
				view.getRootView().dispatchTouchEvent(touch);
				touch.recycle();
			}
		} else {
			click(view);
		}
		settle();
		return next();
	}

	/** Clicks a view that is not on the screen: a list row through its list, else the view or its nearest clickable parent. */
	private static void click(View view) {
		View target = view;
		while (target != null) {
			if (target.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) target.getParent();
				int position = list.getPositionForView(target);
				list.performItemClick(target, position, list.getItemIdAtPosition(position));
				break;
			}
			if (target.isClickable()) {
				target.performClick();
				break;
			}
			target = target.getParent() instanceof View ? (View) target.getParent() : null;
		}
		if (target == null) {
			view.performClick();
		}
	}

	/**
	 * The screen started since the last look, opened and settled; else the one underneath when this
	 * one finished; else this one.
	 */
	public Host next() {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (started == null || started.getComponent() == null) {
			if (activity.isFinishing() && back != null) {
				back.settle();
				return back;
			}
			return this;
		}
		Host opened = open(started);
		opened.back = this;
		return opened;
	}

	/** Draws the screen into a PNG file. */
	public void screenshot(File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
