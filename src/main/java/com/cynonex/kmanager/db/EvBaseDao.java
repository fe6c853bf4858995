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
     * 插入, 主键已存在则替换
     */
    public long insertOrReplace(T entity) {
        return mDao.insertOrReplace(entity);
    }

    /**
     * 在一个事务中批量插入, 主键已存在则替换
     */
    public void insertOrReplace(List<T> list) {
        mDao.insertOrReplaceInTx(list);
    }

    public void update(T entity) {
        mDao.update(entity);
    }

    public void delete(T entity) {
        mDao.delete(entity);
    }

    public void deleteAll() {
        mDao.deleteAll();
    }

    public T queryByKey(K key) {
        return mDao.load(key);
    }

    public List<T> queryAll() {
        return mDao.loadAll();
    }
}
