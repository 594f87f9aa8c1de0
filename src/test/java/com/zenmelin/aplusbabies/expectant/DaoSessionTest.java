/*
 * Stores checklist data through the generated DAO session over a Robolectric SQLite database and
 * reads it back with query builders. The database helper and a session are opened before each
 * test. Rows are inserted through the session's DAOs; then the session is cleared, or a second
 * session is made, so the queries build objects from the stored rows rather than from cached
 * entities.
 */
package com.zenmelin.aplusbabies.expectant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.zenmelin.aplusbabies.Vo.BrandTagVo;
import com.zenmelin.aplusbabies.Vo.ExpectantItemComVo;
import com.zenmelin.aplusbabies.Vo.ExpectantItemVo;
import com.zenmelin.aplusbabies.parser.ExpectantItemComParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest {

    /**
     * Kept so the update test can open a second session over the same connection.
     */
    private SQLiteDatabase db;
    private DaoSession session;

    @Before
    public void openDatabase() {
        db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "expectant-db", null).getWritableDatabase();
        session = new DaoMaster(db).newSession();
    }

    @Test
    public void parsedChecklistItemAndItsBrandsAndTagsReadBackThroughQueries() throws Exception {
        // The parser splits the one checklist entry into an item value and a list of brand and tag
        // rows: here one brand and two tags, all tied to item 41.
        ExpectantItemComVo checklist = new ExpectantItemComParser().parseExpectantItemCom("{\"retCode\":0,"
                + "\"userDetail\":{\"id\":866},\"labourChecklistData\":[{\"id\":41,\"category\":\"Mother\","
                + "\"name\":\"Nursing pads\",\"quantity\":\"2 boxes\",\"checked\":false,\"selected\":true,"
                + "\"recommendationIndex\":5,\"type\":1,\"brand\":[\"Soft\"],\"tags\":[\"cotton\",\"day\"]}]}");
        ExpectantItemComVo.ExpectantBrandTagVo parsed = checklist.labourChecklistData.get(0);
        // insert returns the new row's key, later compared with the key of the item read back.
        long rowId = session.getExpectantDao().insert(parsed.expectantItemVo);
        for (BrandTagVo tag : parsed.brandTagListVo) {
            session.getBrandTagDao().insert(tag);
        }

        // Clearing empties the session's entity cache, so the query below must rebuild the item
        // from its row.
        session.clear();
        List<ExpectantItemVo> items = session.getExpectantDao().queryBuilder()
                .where(ExpectantDao.Properties.Userid.eq(866), ExpectantDao.Properties.Selected.eq(true))
                .build().list();
        assertEquals(1, items.size());
        ExpectantItemVo item = items.get(0);
        assertEquals(Long.valueOf(rowId), item.getId());
        assertEquals(Integer.valueOf(41), item.getExpectantitemid());
        assertEquals("Nursing pads", item.getName());
        assertEquals("2 boxes", item.getQuantity());
        assertEquals(Boolean.FALSE, item.getChecked());
        assertEquals(Integer.valueOf(5), item.getRecommendationIndex());

        // Type 2 picks out the tag rows: of the three brand and tag rows stored for item 41, the
        // two tags match and the brand does not.
        List<BrandTagVo> tags = session.getBrandTagDao().queryBuilder()
                .where(BrandTagDao.Properties.Expectantitemid.eq(41), BrandTagDao.Properties.Type.eq(2))
                .build().list();
        assertEquals(2, tags.size());
        assertEquals("cotton", tags.get(0).getContent());
        assertEquals("day", tags.get(1).getContent());
    }

    @Test
    public void updateRewritesTheRowAndNullBooleansStayNull() {
        // Built with a null key so the DAO assigns one. Several fields, among them checked and
        // description, are left null; they must read back as null rather than as false or an empty
        // string.
        ExpectantItemVo item = new ExpectantItemVo(null, 866, "Baby", null, "Bottle", "1", null, null, true, 1, 7, 1);
        session.getExpectantDao().insert(item);
        item.setRemark("glass");
        item.setSelected(false);
        session.getExpectantDao().update(item);

        // A new session over the same database holds no cached copy, so this reads the row exactly
        // as update wrote it.
        ExpectantItemVo read = new DaoMaster(db).newSession().getExpectantDao().queryBuilder()
                .where(ExpectantDao.Properties.Expectantitemid.eq(7)).build().unique();
        assertEquals("glass", read.getRemark());
        assertEquals(Boolean.FALSE, read.getSelected());
        assertNull(read.getChecked());
        assertNull(read.getDescription());
        // The only row now has selected false, so a query for selected true finds nothing.
        assertTrue(session.getExpectantDao().queryBuilder()
                .where(ExpectantDao.Properties.Selected.eq(true)).build().list().isEmpty());
    }
}
