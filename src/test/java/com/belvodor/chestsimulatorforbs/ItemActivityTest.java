/*
 * Checks stat upgrades in ItemActivity. open() stores a Stat row and an elixir amount, then starts
 * the activity for that card's position. Each test taps a stat icon and then the upgrade layout,
 * and compares the database row with the elixir shown and the elixir saved.
 */
package com.belvodor.chestsimulatorforbs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.belvodor.chestsimulatorforbs.database.MySQLiteHelper;
import com.belvodor.chestsimulatorforbs.database.Stat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ItemActivityTest {

    private MySQLiteHelper db;
    private SharedPreferences prefs;
    private ItemActivity activity;

    @Before
    public void setUp() throws Exception {
        // The panel is read from the served page's JSON without a download, so the activity has
        // card names. Each media source is given a 100 ms length so the players it creates accept
        // their sources.
        CrossActivity.crossPanel = ConfigServer.panel();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        db = new MySQLiteHelper(RuntimeEnvironment.getApplication());
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    private void open(Stat stat, String elixir) {
        db.addStat(stat);
        // commit writes synchronously, so the activity reads these values when it starts.
        prefs.edit().putString("elixir", elixir).putString("gems", "0").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemActivity.class)
                .putExtra("position", stat.getPosition());
        activity = Robolectric.buildActivity(ItemActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void elixirUpgradeRaisesHealthAndSavesBoth() {
        // The Stat arguments are position, health, attack and super levels; position 2 picks
        // Thorn, the third of Blaze, Frost, Thorn, Volt.
        open(new Stat(2, 1, 1, 1), "150");
        assertEquals("Thorn", text(R.id.name_brawler));

        activity.findViewById(R.id.ivHealth).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.power_stat).getVisibility());
        // Level 1 health costs 100, so 150 leaves 50 and the level becomes 2, whose next upgrade
        // shows a cost of 250.
        assertEquals("100", text(R.id.tvCostElixir));
        activity.findViewById(R.id.upgradeLayout).performClick();

        assertEquals(2, db.getStat(2).getHealthlvl());
        assertEquals("50", text(R.id.tvElixir));
        assertEquals("50", prefs.getString("elixir", null));
        assertEquals("250", text(R.id.tvCostElixir));

        // With the preferences cleared, a saved 50 can only come from the activity writing the
        // elixir again on back press.
        prefs.edit().clear().commit();
        activity.onBackPressed();
        assertEquals("50", prefs.getString("elixir", null));
    }

    @Test
    public void tooLittleElixirChangesNothing() {
        // 50 elixir is below the cost, so the level stays 1, the elixir stays 50 and the no_elixir
        // toast shows.
        open(new Stat(2, 1, 1, 1), "50");
        activity.findViewById(R.id.ivAttack).performClick();
        activity.findViewById(R.id.upgradeLayout).performClick();

        assertEquals(activity.getString(R.string.no_elixir), ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getStat(2).getAttacklvl());
        assertEquals("50", text(R.id.tvElixir));
        assertEquals("50", prefs.getString("elixir", null));
    }

    @Test
    public void maxLevelRefusesUpgrade() {
        // A health level of 6 counts as the maximum: the cost reads MAX, and an upgrade changes
        // neither the level nor the elixir.
        open(new Stat(2, 6, 1, 1), "5000");
        activity.findViewById(R.id.ivHealth).performClick();
        assertEquals("MAX", text(R.id.tvCostElixir));
        activity.findViewById(R.id.upgradeLayout).performClick();

        assertEquals(activity.getString(R.string.max_power), ShadowToast.getTextOfLatestToast());
        assertEquals(6, db.getStat(2).getHealthlvl());
        assertEquals("5000", text(R.id.tvElixir));
    }
}
