/*
 * Empty base type for stored entities, bounding the DAO type that BaseDao.isDaoEnable accepts.
 */
package com.norveza.database.base;

public class DbEntity {

    public DbEntity() {
    }
}
