/*
 * Builds, for one open database, the session's DAO for fans. It copies the master's config for
 * that DAO, gives the copy an identity scope of the requested type and registers the DAO under the
 * entity class, so session-wide calls on a SmartElectricFan find it.
 */
package com.callatro.esmartfans.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the DAO of every entity for one database, in greenDAO 3.3.0's generated form, written by
 * hand.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig smartElectricFanDaoConfig;

    private final SmartElectricFanDao smartElectricFanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that this session's identity scope is its own and not shared
        // with other sessions made from the same master.
        smartElectricFanDaoConfig = daoConfigMap.get(SmartElectricFanDao.class).clone();
        smartElectricFanDaoConfig.initIdentityScope(type);

        smartElectricFanDao = new SmartElectricFanDao(smartElectricFanDaoConfig, this);

        registerDao(SmartElectricFan.class, smartElectricFanDao);
    }

    public SmartElectricFanDao getSmartElectricFanDao() {
        return smartElectricFanDao;
    }
}
