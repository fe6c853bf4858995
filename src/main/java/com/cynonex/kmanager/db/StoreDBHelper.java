/*
 * Specializes the generic base DAO helper for Store records keyed by Long, handing the given
 * StoreDao to the base.
 */
package com.cynonex.kmanager.db;

import com.cynonex.kmanager.bean.Store;
import com.cynonex.kmanager.bean.StoreDao;

public class StoreDBHelper extends EvBaseDao<Store, Long>
{
    public StoreDBHelper(StoreDao dao)
    {
        super(dao);
    }
}
