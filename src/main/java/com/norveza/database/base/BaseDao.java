/*
 * Base for DAO singletons: a null check on an ORMLite DAO and a way to run work inside one
 * database transaction.
 */
package com.norveza.database.base;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public class BaseDao {

    /**
     * 判断是否数据库是否能用
     */
    protected boolean isDaoEnable(RuntimeExceptionDao<? extends DbEntity, Integer> dao) {
        return dao != null;
    }

    /**
     * 开启事务处理
     */
    protected Object openTransactionManager(DatabaseHelper databaseHelper,
            Callable<?> callable) throws SQLException {
        // Returns the callable's result; if the callable throws, ORMLite rolls the transaction
        // back and rethrows.
        return TransactionManager
                .callInTransaction(databaseHelper.getConnectionSource(), callable);
    }
}
