/*
 * Holds a session's own LogBeanDao, built from a copy of the master's config with the chosen
 * identity scope, and registers it for LogBean entities.
 */
package com.teldalia.db;

import com.teldalia.db.table.LogBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig logBeanDaoConfig;

    private final LogBeanDao logBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set on the next line out of the master's map and out of
        // other sessions, and get yields null if LogBeanDao was never registered.
        logBeanDaoConfig = daoConfigMap.get(LogBeanDao.class).clone();
        logBeanDaoConfig.initIdentityScope(type);

        logBeanDao = new LogBeanDao(logBeanDaoConfig, this);

        registerDao(LogBean.class, logBeanDao);
    }

    public LogBeanDao getLogBeanDao() {
        return logBeanDao;
    }
}
