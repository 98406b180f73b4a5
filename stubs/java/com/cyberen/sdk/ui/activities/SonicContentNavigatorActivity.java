// Stand-in for the cyberen Sonic SDK (com.cyberen.sdk.ui.activities.SonicContentNavigatorActivity): the list
// of content cards heard. The app's manifest and its UI client name it; the stand-in never hears a card, so
// nothing starts it.
package com.cyberen.sdk.ui.activities;

import android.app.Activity;

public class SonicContentNavigatorActivity extends Activity
{
}
