/*
 * Single shared access point to the expectant-db database. The first getInstance call opens the
 * database through DevOpenHelper, builds a DaoMaster and one DaoSession, and keeps the two DAOs
 * and the raw database handle. Items and their brand tags are linked by the expectantitemid value
 * rather than by row id. Inserts write the item row and then each of its tags, and reads look the
 * tags up again by that value. Most queries also filter on the userId field set in the
 * constructor.
 */
package com.zenmelin.aplusbabies.expectant;

import de.greenrobot.dao.query.QueryBuilder;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenmelin.aplusbabies.Vo.BrandTagVo;
import com.zenmelin.aplusbabies.Vo.ExpectantItemComVo;
import com.zenmelin.aplusbabies.Vo.ExpectantItemVo;
import com.zenmelin.aplusbabies.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ExpectantItemManager {

	/**
	 * Created on the first getInstance call and reused afterwards; the context of any later call
	 * is ignored.
	 */
	private static ExpectantItemManager instance;

	private BrandTagDao brandTagDao;
	private ExpectantDao expectantDao;
	private SQLiteDatabase db;

	/**
	 * User-scoped queries and the duplicate check in insertNewItems compare the USERID column with
	 * this value.
	 */
	private int userId;
	private final String TAG = getClass().getSimpleName();
	
	private WeakReference<Context> contextRef = null;

	private ExpectantItemManager(Context context) {
		contextRef = new WeakReference<Context>(context);
		userId = 866;
		// getWritableDatabase creates the file or runs DevOpenHelper.onUpgrade at this point, so
		// any schema upgrade, which drops all tables, happens on first use.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(contextRef.get(), "expectant-db", null);
		db = helper.getWritableDatabase();
		DaoMaster mDaoMaster = new DaoMaster(db);
		// One session serves every method of this manager, so its identity cache is shared across
		// all of them.
		DaoSession mDaoSession = mDaoMaster.newSession();
		expectantDao = mDaoSession.getExpectantDao();
		brandTagDao = mDaoSession.getBrandTagDao();
	}

	public static ExpectantItemManager getInstance(Context context) {
		if (instance == null) {
			instance = new ExpectantItemManager(context);
		}
		return instance;
	}

	public void insertExpectantItems(ExpectantItemComVo expectantItemList) {

		// A null wrapper or an empty list is logged and ignored; nothing is written.
		if ((expectantItemList == null) || (expectantItemList.labourChecklistData.size() == 0)) {
			Logger.e("insertExpectantItem", "插入List数据为空");
			return;
		}
		insertNewItems(expectantItemList);
	}

	private void insertNewItems(ExpectantItemComVo expectantItemList) {

		for (ExpectantItemComVo.ExpectantBrandTagVo entity : expectantItemList.labourChecklistData) {
			// An item is skipped, tags included, when a row for this user with the same
			// expectantitemid already exists, so importing the same list twice adds nothing the
			// second time.
			ExpectantItemVo itemVo = findExpectantItem(entity.expectantItemVo.getExpectantitemid());
			if (itemVo == null) {

				insertExpectantItem(entity);
			}
		}

		Logger.e("insertExpectantItem", "插入List数据成功");
	}

	public long insertExpectantItem(ExpectantItemComVo.ExpectantBrandTagVo expectantItem) {

		ExpectantItemVo expectantItemVo = expectantItem.expectantItemVo;
		List<BrandTagVo> brandTagListVo = expectantItem.brandTagListVo;
		if (expectantItemVo == null) {
			Logger.e("insertExpectantItem", "插入条目数据为空");
			return -1;
		}
		// insert writes the new row id into expectantItemVo; the tags inserted next are not tied
		// to that id, only to their own expectantitemid values.
		long id = expectantDao.insert(expectantItemVo);

		if (brandTagListVo != null && brandTagListVo.size() > 0) {
			for (BrandTagVo vo : brandTagListVo) {
				insertBrandTag(vo);
			}
		}

		Logger.e("insertExpectantItem", "插入条目数据成功");
		return id;
	}

	public void insertBrandTag(BrandTagVo brandTagVo) {

		if (brandTagVo != null) {
			brandTagDao.insert(brandTagVo);
		}

	}

	public List<ExpectantItemComVo.ExpectantBrandTagVo> queryAllExpectantItems() {
        List<ExpectantItemComVo.ExpectantBrandTagVo> results = new ArrayList<>();
        QueryBuilder<ExpectantItemVo> queryBuilder = expectantDao.queryBuilder();
        // Only the current user's selected items are returned, each paired with all of its brand
        // tags from loadBrandTags.
        queryBuilder.where(ExpectantDao.Properties.Userid.eq(userId), ExpectantDao.Properties.Selected.eq(true));
        List<ExpectantItemVo> list = queryBuilder.build().list();
        for (ExpectantItemVo vo : list){
            ExpectantItemComVo.ExpectantBrandTagVo v = new ExpectantItemComVo.ExpectantBrandTagVo();
            v.expectantItemVo = vo;
            v.brandTagListVo = loadBrandTags(vo.getExpectantitemid());
            results.add(v);
        }
        return results;
    }

	public void updateExpectantItem(ExpectantItemVo expectantItemVo) {
        if (expectantItemVo != null) {
           // update finds the row by getId(), so the entity passed in needs the id of an existing
           // row, as set by an earlier load or insert.
           expectantDao.update(expectantItemVo);
        }
    }

	public ExpectantItemVo findExpectantItem(int itemId) {

        QueryBuilder<ExpectantItemVo> queryBuilder = expectantDao.queryBuilder();
        queryBuilder.where(ExpectantDao.Properties.Userid.eq(userId),
                ExpectantDao.Properties.Expectantitemid.eq(itemId));
        // unique() returns null when no row matches and throws if more than one row shares this
        // user and expectantitemid.
        ExpectantItemVo vo = queryBuilder.build().unique();

        return vo;
    }

	public void updateRemark(int id, String remark) {

        // id is an expectantitemid value, not the row's _id.
        ExpectantItemVo itemVo = findExpectantItem(id);
        if (itemVo != null) {
            itemVo.setRemark(remark);
           expectantDao.update(itemVo);
        }
    }

	public List<BrandTagVo> loadBrandTags(int expectantitemid) {
        QueryBuilder<BrandTagVo> queryBuilder = brandTagDao.queryBuilder();
        queryBuilder.where(BrandTagDao.Properties.Userid.eq(userId), BrandTagDao.Properties.Expectantitemid.eq(expectantitemid));
        List<BrandTagVo> list = queryBuilder.build().list();

        return list;
    }

    public List<BrandTagVo> loadType2BrandTags(int expectantitemid) {
        QueryBuilder<BrandTagVo> queryBuilder = brandTagDao.queryBuilder();
        queryBuilder.where(BrandTagDao.Properties.Userid.eq(userId),
                BrandTagDao.Properties.Type.eq(2),
                BrandTagDao.Properties.Expectantitemid.eq(expectantitemid));
        List<BrandTagVo> list = queryBuilder.build().list();

        return list;
    }

    public List<BrandTagVo> loadType1BrandTags(int expectantitemid) {
        QueryBuilder<BrandTagVo> queryBuilder = brandTagDao.queryBuilder();
        queryBuilder.where(BrandTagDao.Properties.Userid.eq(userId),
                BrandTagDao.Properties.Type.eq(1),
                BrandTagDao.Properties.Expectantitemid.eq(expectantitemid));
        List<BrandTagVo> list = queryBuilder.build().list();
        return list;
    }
 
	public List<ExpectantItemComVo.ExpectantBrandTagVo> searchExpectantItems(String category, Boolean... selected) {
        List<ExpectantItemComVo.ExpectantBrandTagVo> result;
        // A null or empty category falls back to queryAllExpectantItems, which ignores the
        // selected argument and applies its own user and selected filters.
        if (TextUtils.isEmpty(category)) {
            result = queryAllExpectantItems();
        } else {
            result = new ArrayList<>();
            List<ExpectantItemVo> expectantBrands;
            QueryBuilder<ExpectantItemVo> qb = expectantDao.queryBuilder();
            // Only selected[0] is used; with no selected argument, every item in the category is
            // returned whether it is selected or not.
            if (selected != null && selected.length > 0) {
                expectantBrands = qb.where(ExpectantDao.Properties.Category.eq((Object) category),
                        ExpectantDao.Properties.Selected.eq(selected[0]))
                        .build().list();
            } else {
                expectantBrands = qb.where(ExpectantDao.Properties.Category.eq((Object) category))
                        .build().list();
            }
            for (ExpectantItemVo vo : expectantBrands) {
                ExpectantItemComVo.ExpectantBrandTagVo v = new ExpectantItemComVo.ExpectantBrandTagVo();
                v.expectantItemVo = vo;
                // Tags here are matched by expectantitemid alone, while loadBrandTags also filters
                // them by user.
                v.brandTagListVo = brandTagDao.queryBuilder().where(BrandTagDao.Properties.Expectantitemid.eq(vo.getExpectantitemid()))
                        .build().list();
                result.add(v);
            }
        }

        return result;
    }
	
	public List<String> listSelectedCategories(){
		List<String> result = new ArrayList<String>();
		// The raw SQL compares SELECTED with 1, the value bindValues writes for true. It returns
		// one string per matching row, so a category appears once for each selected item in it.
		String sql = "select " + ExpectantDao.Properties.Category.columnName + " from "
				+ expectantDao.getTablename() 
				+ " where " + ExpectantDao.Properties.Selected.columnName + "=1";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String category = cursor.getString(0);
			Logger.log(TAG, "searchCategoryList category---->" + category);
			result.add(category);
		}
		// The cursor is closed only after the loop has read every row; the strings already added
		// to result stay valid after the close.
		cursor.close();
		return result;
	}
}
