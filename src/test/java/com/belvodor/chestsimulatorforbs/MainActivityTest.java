/*
 * Checks MainActivity with a panel read from the served config page and with the counters and
 * discovered cards saved in the "prefs" preferences. It covers tabs, chest openings, the card
 * grid, sounds, ads and the rate dialog. Media players are recorded as they are created, so sound
 * tests can count them and read their sources. discover() marks cards as found, and
 * MySQLiteHelperTest uses it too.
 */
package com.belvodor.chestsimulatorforbs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.androidsx.rateme.RateMeDialog;
import com.belvodor.chestsimulatorforbs.database.MySQLiteHelper;
import com.belvodor.chestsimulatorforbs.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Filled by the create listener in creation order, so index 0 is the first player the activity
     * made.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        CrossActivity.crossPanel = ConfigServer.panel();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    static void discover(SharedPreferences prefs, int... positions) {
        // Saves a card list of size 4 and a flag of 1 for each given position. Positions not
        // listed have no key and read as 0, which means not discovered.
        SharedPreferences.Editor editor = prefs.edit().putInt("array_size", 4);
        for (int position : positions) {
            editor.putInt("array_" + position, 1);
        }
        editor.commit();
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startRestoresCountersAndTabsSwitchViews() {
        // Counters are saved as strings and shown as they are.
        prefs.edit().putString("coins", "7").putString("gems", "3").putString("elixir", "150").commit();
        MainActivity activity = start();
        assertEquals("7", text(activity, R.id.tvDuplicateCoins));
        assertEquals("3", text(activity, R.id.tvGems));
        assertEquals("150", text(activity, R.id.tvElixir));

        activity.findViewById(R.id.item_menu_cards).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cards_gridview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivBox).getVisibility());

        activity.findViewById(R.id.item_menu_chest).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.cards_gridview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivBox).getVisibility());
    }

    /** Coins, gems, elixir, discovered cards and Stat rows. */
    private int[] state(MainActivity activity, MySQLiteHelper db) {
        // Sums the 0 or 1 flags of the four positions to count discovered cards.
        int discovered = 0;
        for (int i = 0; i < 4; i++) {
            discovered += prefs.getInt("array_" + i, 0);
        }
        // Each snapshot also checks that every counter shown equals the one saved. Values come
        // back in the order coins, gems, elixir, discovered cards, Stat rows.
        assertEquals(text(activity, R.id.tvDuplicateCoins), prefs.getString("coins", "0"));
        assertEquals(text(activity, R.id.tvGems), prefs.getString("gems", "0"));
        assertEquals(text(activity, R.id.tvElixir), prefs.getString("elixir", "0"));
        return new int[] {Integer.parseInt(text(activity, R.id.tvDuplicateCoins)),
                Integer.parseInt(text(activity, R.id.tvGems)), Integer.parseInt(text(activity, R.id.tvElixir)),
                discovered, db.getAllStats().size()};
    }

    private static boolean isOneOf(int[] amounts, int amount) {
        return Arrays.stream(amounts).anyMatch(a -> a == amount);
    }

    @Test
    public void chestGivesOneRewardAndIgnoresTapsWhileItShows() {
        // Only card 0 is found at the start, so new cards stay possible; the loop ends at the
        // first new card or after 50 openings.
        discover(prefs, 0);
        MainActivity activity = start();
        MySQLiteHelper db = new MySQLiteHelper(activity);
        View box = activity.findViewById(R.id.ivBox);
        View panel = activity.findViewById(R.id.layoutShowCards);
        boolean newCard = false;
        for (int tap = 0; tap < 50 && !newCard; tap++) {
            int[] before = state(activity, db);
            box.performClick();
            assertEquals(View.VISIBLE, panel.getVisibility());
            int[] after = state(activity, db);
            // A second tap while the panel shows must change nothing, which the equal snapshots
            // prove.
            box.performClick();
            assertArrayEquals(after, state(activity, db));

            // Each opening gives exactly one reward: one more coin, a gem or elixir amount from
            // the reward tables, or a new card. A new card adds both a discovered flag and a Stat
            // row. For example, coins go from 0 to 1.
            int changes = 0;
            if (after[0] != before[0]) {
                assertEquals(before[0] + 1, after[0]);
                changes++;
            }
            if (after[1] != before[1]) {
                assertTrue(isOneOf(Util.GEMS_REWARD, after[1] - before[1]));
                changes++;
            }
            if (after[2] != before[2]) {
                assertTrue(isOneOf(Util.ELIXIR_REWARD, after[2] - before[2]));
                changes++;
            }
            if (after[3] != before[3]) {
                assertEquals(before[3] + 1, after[3]);
                assertEquals(before[4] + 1, after[4]);
                newCard = true;
                changes++;
            }
            assertEquals(1, changes);

            // Six seconds on the fake clock hide the panel again, so the next pass starts with the
            // panel hidden.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals(View.GONE, panel.getVisibility());
        }
        // Openings are random, so this fails only if none of the 50 openings gave a new card.
        assertTrue(newCard);
    }

    @Test
    public void cardGridOpensOnlyDiscoveredCards() {
        discover(prefs, 1);
        // Saved when the remote card list was longer.
        prefs.edit().putInt("array_size", 6).putInt("array_5", 1).commit();
        MainActivity activity = start();
        activity.findViewById(R.id.item_menu_cards).performClick();
        GridView grid = activity.findViewById(R.id.cards_gridview);
        // There are four cells although 6 was saved, because the count follows the panel's four
        // card URLs.
        assertEquals(4, grid.getAdapter().getCount());
        // An undiscovered position shows its URL from getCardsBW, and a discovered one shows its
        // URL from getCards.
        assertEquals(CrossActivity.crossPanel.getCardsBW().split(",")[0], grid.getAdapter().getItem(0));
        assertEquals(CrossActivity.crossPanel.getCards().split(",")[1], grid.getAdapter().getItem(1));

        // The arguments are view, position and id. Position 1 is discovered, so ItemActivity
        // starts with 1 as its position extra.
        grid.performItemClick(null, 1, 1);
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(1, item.getIntExtra("position", -1));

        // Position 0 is not discovered, so there is only a toast and no activity is started.
        grid.performItemClick(null, 0, 0);
        assertEquals(activity.getString(R.string.no_discovered), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void soundsPlayOnlyWhenMusicIsOn() {
        // With music off, a chest tap creates no player at all.
        CrossActivity.crossPanel.setActiveMusic("N");
        start().findViewById(R.id.ivBox).performClick();
        assertTrue(players.isEmpty());

        CrossActivity.crossPanel.setActiveMusic("Y");
        MainActivity activity = start();
        // With music on, the start plays the intro. The chest tap then adds two players, the first
        // of which has the open sound.
        assertEquals(1, players.size());
        assertEquals(R.raw.intro, players.get(0).getSourceResId());
        // Played to its end, where the completion listener released it.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        activity.findViewById(R.id.ivBox).performClick();
        assertEquals(R.raw.open, players.get(1).getSourceResId());
        assertEquals(3, players.size());
    }

    @Test
    public void adsLoadOnlyWhenActive() {
        CrossActivity.crossPanel.setActiveAds("N");
        MainActivity activity = start();
        // Idling runs the tasks posted during the start, so any ad loading has happened before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.frameLayoutAd)).getChildCount());
        assertTrue(ShadowLog.getLogsForTag("AdMob").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("FacebookAds").isEmpty());

        CrossActivity.crossPanel.setActiveAds("Y");
        activity = start();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup adFrame = activity.findViewById(R.id.frameLayoutAd);
        assertTrue(adFrame.getChildAt(0) instanceof com.facebook.ads.AdView);
        List<String> admob = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdMob")) {
            admob.add(item.msg);
        }
        // Both Facebook ads fail here, so the layout's AdMob banner loads and the AdMob
        // interstitial is shown.
        assertTrue(admob.contains("AdView.loadAd"));
        assertTrue(admob.contains("InterstitialAd.show " + activity.getString(R.string.admobInt)));
    }

    @Test
    public void rateUsDialogShowsOnceOnStartUntilRated() {
        MainActivity activity = start();
        assertTrue(activity.getFragmentManager().findFragmentByTag("plain-dialog") instanceof RateMeDialog);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(com.androidsx.rateme.RateMeDialogTimer.wasRated(activity));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(com.androidsx.rateme.RateMeDialogTimer.wasRated(activity));
        // After the shown dialogs are cleared, a fresh start shows none, since the app is now
        // rated.
        ShadowDialog.reset();
        start();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
