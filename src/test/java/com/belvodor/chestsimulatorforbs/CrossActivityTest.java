/*
 * Checks CrossActivity against the config page served on this machine. Before each test the server
 * is started at R.string.server_url and the static panel is cleared. The activity is then built,
 * and the main looper runs until the promotion panel shows or another activity is started. The
 * tests check the downloaded panel, the store intents from the promotion button, the close button
 * and an empty promotion package.
 */
package com.belvodor.chestsimulatorforbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrossActivityTest {

    private CrossActivity activity;

    @Before
    public void serve() throws Exception {
        ConfigServer.start(RuntimeEnvironment.getApplication().getString(R.string.server_url));
        // crossPanel is static and other test classes set it, so it is cleared here; that way each
        // test reads only the panel that this run downloaded.
        CrossActivity.crossPanel = null;
    }

    private void startAndDownload() throws Exception {
        activity = Robolectric.buildActivity(CrossActivity.class).setup().get();
        // Either outcome ends the wait: a visible panel when there is a promotion, or a started
        // activity when the screen skips to MainActivity. waitUntil throws after ten seconds.
        ConfigServer.waitUntil(() -> activity.findViewById(R.id.frameCross).getVisibility() == View.VISIBLE
                || shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void startDownloadsConfigAndShowsPromotion() throws Exception {
        startAndDownload();

        assertEquals("com.example.cardquiz", CrossActivity.crossPanel.getCrossPromotionPackage());
        assertEquals("Blaze,Frost,Thorn,Volt", CrossActivity.crossPanel.getNamesBrawlers());
        assertEquals("Card Quiz", ((TextView) activity.findViewById(R.id.textViewCrossTitle)).getText().toString());
        assertEquals("init " + activity.getString(R.string.vungle), ShadowLog.getLogsForTag("Vungle").get(0).msg);
    }

    @Test
    public void promotionButtonOpensStoreAndCloseOpensMain() throws Exception {
        startAndDownload();

        activity.findViewById(R.id.buttonCross).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.cardquiz", market.getDataString());

        // Nothing handles market: here, so the https store page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.cardquiz"));
        // With checkActivities(true), an intent that no activity resolves throws
        // ActivityNotFoundException. So on the second click the market: intent fails, and only
        // this https intent, which has a resolver, can start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        activity.findViewById(R.id.buttonCross).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        activity.findViewById(R.id.closeCrossPromotion).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyPromotionGoesStraightToMain() throws Exception {
        // Runs after serve(), whose start call resets ConfigServer.page to null, so only this test
        // is served the page with an empty package name.
        ConfigServer.page = ConfigServer.configPage().replace("com.example.cardquiz", "");
        startAndDownload();

        assertEquals(View.GONE, activity.findViewById(R.id.frameCross).getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
