// Stand-in for the cyberen Sonic SDK (com.cyberen.sdk.ui.activities.SonicContentWebViewActivity): a content
// card's page. The app's manifest and its UI client name it; the stand-in never hears a card, so nothing
// starts it.
package com.cyberen.sdk.ui.activities;

import android.app.Activity;

public class SonicContentWebViewActivity extends Activity
{
}
