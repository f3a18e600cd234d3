/*
 * Robolectric tests for the theme (ResourceEntity) and contact (PhoneDto) DAOs that DataManager
 * hands out over picc.db. Each test writes through the DAOs fetched in open(), then reads
 * everything back through storedThemes or storedPhones, which call init first. The assertions
 * therefore compare what reached the database with the objects the test still holds. The
 * comparison is by string, so order counts: each expected list is in ascending key order, which
 * the tests require of loadAll.
 */
package com.ly.phone.callscreen.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ly.phone.callscreen.DaoMaster;
import com.ly.phone.callscreen.bean.PhoneDto;
import com.ly.phone.callscreen.bean.ResourceEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DataManager data = DataManager.getInstance();
    private AbstractDao<ResourceEntity, Long> themes;
    private AbstractDao<PhoneDto, Long> phones;

    @Before
    public void open() {
        data.init(context);
        themes = data.getResourceDao();
        phones = data.getPhoneDao();
    }

    private static ResourceEntity theme(String name) {
        // The id is null, so insert must assign the key; the tests read it back from the entity.
        // Only the resource id, video URL and name vary with the argument, so two themes made here
        // differ in those columns alone.
        return new ResourceEntity(null, "u", "c", "t", "th", "r" + name, "rm", "v" + name, name, "p", "val",
                null, false, true, "1", "0");
    }

    // Every column of each theme, through its getters.
    private static String rows(List<ResourceEntity> list) {
        // Comparing the toString of these per-column lists compares themes by value, whatever
        // ResourceEntity's own equals or toString does.
        return list.stream().map(e -> Arrays.asList(e.getId(), e.getUpdate_time(), e.getResource_category(),
                e.getCreate_time(), e.getResource_thumbnail_url(), e.getResource_id(), e.getRemark(),
                e.getResource_video_url(), e.getResource_name(), e.getResource_preview_url(), e.getValue(),
                e.getLocationPath(), e.getSetting(), e.getIsCheck(), e.getIs_lock(), e.getIs_music()))
                .collect(Collectors.toList()).toString();
    }

    // A new session reads picc.db rather than the entities the writing session holds.
    private String storedThemes() {
        data.init(context);
        return rows(themes.loadAll());
    }

    private String storedPhones() {
        data.init(context);
        // Unlike themes, contacts are compared through PhoneDto's own toString.
        return phones.loadAll().toString();
    }

    @Test
    public void storesThemesAndContacts() {
        ResourceEntity first = theme("a");
        List<ResourceEntity> list = Arrays.asList(first, theme("b"));
        assertTrue(themes.insert(first));
        assertTrue(themes.insertAll(list.subList(1, 2)));
        first.setLocationPath("/files/a.mp4");
        first.setSetting(true);
        // The expected value on the next line is the in-memory list, so the stored first row must
        // carry both the changed path and setting and the id that insert assigned.
        assertTrue(themes.update(first));
        assertEquals(rows(list), storedThemes());

        PhoneDto bob = new PhoneDto(9L, "Bob", "556", "B", false, "");
        assertTrue(phones.insertAll(Arrays.asList(new PhoneDto(7L, "Ann", "555", "A", false, ""), bob)));
        PhoneDto ann = new PhoneDto(7L, "Ann", "555", "A", true, "/files/a.mp4");
        // Key 7 already exists, so saveAll must overwrite Ann's row rather than add one. The next
        // assertion expects Ann (7) before Bob (9).
        assertTrue(phones.saveAll(Arrays.asList(ann)));
        assertEquals(Arrays.asList(ann, bob).toString(), storedPhones());
    }

    @Test
    public void failingWritesReturnFalseAndStoreNothing() {
        PhoneDto ann = new PhoneDto(1L, "Ann", "555");
        assertTrue(phones.insert(ann));
        // A second insert with an existing key must return false rather than replace the row.
        assertFalse(phones.insert(new PhoneDto(1L, "Bob", "556")));
        // Cid's key 2 is new, but the batch holds a duplicate. The assertion below expects no Cid
        // either, so the whole batch must be rolled back, not written up to the failure.
        assertFalse(phones.insertAll(Arrays.asList(new PhoneDto(2L, "Cid", "557"), new PhoneDto(1L, "Bob", "556"))));
        assertEquals(Arrays.asList(ann).toString(), storedPhones());
    }

    @Test
    public void updateAndSaveAllReplaceWholeRowsByKey() {
        ResourceEntity a = theme("a");
        themes.insert(a);
        ResourceEntity blank = new ResourceEntity();
        blank.setId(a.getId());
        // blank carries only the id. The stored row must then equal blank column for column, so
        // update writes every column, including the nulls, and merges nothing from the old row.
        assertTrue(themes.update(blank));
        assertEquals(rows(Arrays.asList(blank)), storedThemes());

        phones.insert(new PhoneDto(7L, "Ann", "555", "A", true, "/a.mp4"));
        PhoneDto cid = new PhoneDto(8L, "Cid", "557", "C", true, "/c.mp4");
        PhoneDto ann = new PhoneDto(7L, "Ann", "555");
        // cid's key is not stored yet; ann, bound after cid, loses her path, letter and check.
        assertTrue(phones.saveAll(Arrays.asList(cid, ann)));
        assertEquals(Arrays.asList(ann, cid).toString(), storedPhones());
    }

    @Test
    public void deletesAndKeys() {
        ResourceEntity a = theme("a"), b = theme("b"), c = theme("c");
        themes.insertAll(Arrays.asList(a, b, c));
        assertTrue(themes.delete(c));
        assertTrue(themes.deleteList(Arrays.asList(a)));
        assertEquals(rows(Arrays.asList(b)), storedThemes());
        assertTrue(themes.deleteAll());
        assertEquals("[]", storedThemes());
        // AUTOINCREMENT gives no theme a deleted theme's id; the contacts' plain key reuses it.
        ResourceEntity d = theme("d");
        themes.insert(d);
        // With themes a, b and c inserted in order, c holds the highest id. The next theme must
        // take c's id + 1 even after every row is deleted.
        assertEquals(Long.valueOf(c.getId() + 1), d.getId());
        PhoneDto ann = new PhoneDto(null, "Ann", "555"), bob = new PhoneDto(null, "Bob", "556");
        phones.insert(ann);
        phones.delete(ann);
        phones.insert(bob);
        assertEquals(ann.getId(), bob.getId());
    }

    @Test
    public void upgradeDropsAndRecreatesTables() {
        themes.insert(theme("a"));
        phones.insert(new PhoneDto(1L, "Ann", "555"));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("picc.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // A stored user version below SCHEMA_VERSION makes the next init take the upgrade path.
        // The empty reads below show that upgrading discards all rows.
        db.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        db.close();
        assertEquals("[]", storedThemes());
        assertEquals("[]", storedPhones());
        // Reusing key 1 and re-inserting a theme must succeed, which shows that the upgrade
        // recreated both tables and did not merely empty or drop them.
        assertTrue(phones.insert(new PhoneDto(1L, "Ann", "555")));
        assertTrue(themes.insert(theme("a")));
    }
}
