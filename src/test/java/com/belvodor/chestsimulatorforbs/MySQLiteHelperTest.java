/*
 * Checks MySQLiteHelper's Stat rows, both directly and through MainActivity's start, which adds a
 * row for each discovered card that lacks one.
 */
package com.belvodor.chestsimulatorforbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.belvodor.chestsimulatorforbs.database.MySQLiteHelper;
import com.belvodor.chestsimulatorforbs.database.Stat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySQLiteHelperTest {

    private MySQLiteHelper db;

    @Before
    public void setUp() {
        db = new MySQLiteHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void addGetListUpdateDelete() {
        // The Stat arguments are position, health, attack and super levels, as toString shows.
        db.addStat(new Stat(3, 1, 2, 3));
        db.addStat(new Stat(1, 1, 1, 1));
        Stat stat = db.getStat(3);
        assertEquals("Stat [position=3, health=1, attack=2, super=3]", stat.toString());
        assertNull(db.getStat(4));
        assertEquals(2, db.getAllStats().size());

        stat.setSuperlvl(5);
        // updateStat returns the number of rows changed, here 1 for position 3.
        assertEquals(1, db.updateStat(stat));
        assertEquals(5, db.getStat(3).getSuperlvl());

        db.deleteStat(stat);
        assertNull(db.getStat(3));
        assertEquals(1, db.getAllStats().size());
    }

    @Test
    public void prepareDBAddsMissingRowsOfDiscoveredCardsOnce() throws Exception {
        CrossActivity.crossPanel = ConfigServer.panel();
        // Music is off so the start creates no sound players.
        CrossActivity.crossPanel.setActiveMusic("N");
        MainActivityTest.discover(RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE), 0, 2);
        db.addStat(new Stat(2, 4, 1, 1));

        // Cards 0 and 2 are discovered, and card 2 already has a row at health 4. The start adds
        // card 0 at level 1, leaves card 2 alone and gives undiscovered card 1 no row.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, db.getStat(0).getHealthlvl());
        assertEquals(4, db.getStat(2).getHealthlvl());
        assertNull(db.getStat(1));

        // A second call finds both rows and adds none.
        activity.prepareDB();
        assertEquals(2, db.getAllStats().size());
    }
}
