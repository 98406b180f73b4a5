package com.belravel.common.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The stack of open screens: push, pop, root, and opening a screen right above the root. */
@RunWith(RobolectricTestRunner.class)
public class NavigationManagerTest {

	public static class Root extends Activity {
	}

	public static class Other extends Activity {
	}

	private static Activity open(Class<? extends Activity> type) {
		return Robolectric.buildActivity(type).create().get();
	}

	@Test
	public void secondIntentFinishesWhatIsAboveTheRootAndBackPopsTheTop() {
		Activity root = open(Root.class);
		Activity a = open(Other.class);
		Activity b = open(Other.class);
		NavigationManager.setRootActivity(root);
		NavigationManager.addActivity(a);
		NavigationManager.addActivity(b);

		NavigationManager.popActivity();
		assertTrue(b.isFinishing());
		assertFalse(a.isFinishing());

		Intent next = new Intent(root, Other.class);
		NavigationManager.setSecondIntent(root, next);
		assertTrue(a.isFinishing());
		assertFalse(root.isFinishing());
		assertEquals(next, shadowOf(root).getNextStartedActivity());

		// An intent for the root's own class only returns to the root.
		NavigationManager.setSecondIntent(root, new Intent(root, Root.class));
		assertNull(shadowOf(root).getNextStartedActivity());

		// A new root finishes every other screen.
		Activity c = open(Other.class);
		NavigationManager.addActivity(c);
		Activity newRoot = open(Root.class);
		NavigationManager.setRootActivity(newRoot);
		assertTrue(root.isFinishing());
		assertTrue(c.isFinishing());

		NavigationManager.popActivity();
		assertTrue(newRoot.isFinishing());
		// An empty stack: pop does nothing, and a second intent starts as a new task.
		NavigationManager.popActivity();
		NavigationManager.setSecondIntent(a, new Intent(a, Other.class));
		Intent started = shadowOf(a).getNextStartedActivity();
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
