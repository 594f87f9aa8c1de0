/*
 * Builds a session holding one ExpectantDao and one BrandTagDao, each using its own copy of the
 * config DaoMaster prepared. It registers both DAOs by entity class so that base-class operations
 * on an entity reach the right DAO.
 */
package com.zenmelin.aplusbabies.expectant;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.sqlite.SQLiteDatabase;

import com.zenmelin.aplusbabies.Vo.BrandTagVo;
import com.zenmelin.aplusbabies.Vo.ExpectantItemVo;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig expectantDaoConfig;
    private final DaoConfig brandTagDaoConfig;

    private final ExpectantDao expectantDao;
    private final BrandTagDao brandTagDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map.
        expectantDaoConfig = daoConfigMap.get(ExpectantDao.class).clone();
        expectantDaoConfig.initIdentityScope(type);

        brandTagDaoConfig = daoConfigMap.get(BrandTagDao.class).clone();
        brandTagDaoConfig.initIdentityScope(type);

        expectantDao = new ExpectantDao(expectantDaoConfig, this);
        brandTagDao = new BrandTagDao(brandTagDaoConfig, this);

        registerDao(ExpectantItemVo.class, expectantDao);
        registerDao(BrandTagVo.class, brandTagDao);
    }
    
    /**
     * Empties both identity caches, so later loads build new objects from the database rows
     * instead of returning cached ones.
     */
    public void clear() {
        expectantDaoConfig.getIdentityScope().clear();
        brandTagDaoConfig.getIdentityScope().clear();
    }

    public ExpectantDao getExpectantDao() {
        return expectantDao;
    }

    public BrandTagDao getBrandTagDao() {
        return brandTagDao;
    }

}
