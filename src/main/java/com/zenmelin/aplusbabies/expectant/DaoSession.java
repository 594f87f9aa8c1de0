package com.zenmelin.aplusbabies.expectant;

import a.a.a.c_2;

import android.database.sqlite.SQLiteDatabase;

import com.zenmelin.aplusbabies.Vo.BrandTagVo;
import com.zenmelin.aplusbabies.Vo.ExpectantItemVo;

import java.util.Map;

public class DaoSession extends c_2 {

    private final a.a.a.c.a_2 expectantDaoConfig;
    private final a.a.a.c.a_2 brandTagDaoConfig;

    private final ExpectantDao expectantDao;
    private final BrandTagDao brandTagDao;

    public DaoSession(SQLiteDatabase db, a.a.a.b.d type, Map<Class<? extends a.a.a.a_2<?, ?>>, a.a.a.c.a_2>
            daoConfigMap) {
        super(db);

        // Map.get returns null for a class that was never registered, so a missing entry fails
        // here with a NullPointerException.
        expectantDaoConfig = daoConfigMap.get(ExpectantDao.class).a();
        expectantDaoConfig.a(type);

        brandTagDaoConfig = daoConfigMap.get(BrandTagDao.class).a();
        brandTagDaoConfig.a(type);

        // The identity scope type is set on each config before the DAO that uses it is built.
        expectantDao = new ExpectantDao(expectantDaoConfig, this);
        brandTagDao = new BrandTagDao(brandTagDaoConfig, this);

        a(ExpectantItemVo.class, expectantDao);
        a(BrandTagVo.class, brandTagDao);
    }
    
    public void clear() {
        expectantDaoConfig.b().a();
        brandTagDaoConfig.b().a();
    }

    public ExpectantDao getExpectantDao() {
        return expectantDao;
    }

    public BrandTagDao getBrandTagDao() {
        return brandTagDao;
    }

}
