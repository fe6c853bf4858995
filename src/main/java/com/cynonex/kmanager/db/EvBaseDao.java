package com.cynonex.kmanager.db;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * 数据表的基本增删改查
 *
 * @param <T> 实体类
 * @param <K> 主键类型
 */
public class EvBaseDao<T, K> {

    protected AbstractDao<T, K> mDao;

    public EvBaseDao(AbstractDao<T, K> dao) {
        mDao = dao;
    }

    /**
     * 在一个事务中批量插入, 主键已存在则替换
     */
    public void insertOrReplace(List<T> list) {
        mDao.insertOrReplaceInTx(list);
    }

    public void deleteAll() {
        mDao.deleteAll();
    }

    public List<T> queryAll() {
        return mDao.loadAll();
    }
}
