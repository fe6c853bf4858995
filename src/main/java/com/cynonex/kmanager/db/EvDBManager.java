package com.cynonex.kmanager.db;

import android.app.Application;

import com.cynonex.kmanager.bean.DaoMaster;
import com.cynonex.kmanager.bean.DaoSession;
import com.lanverix.commonlib.util.EvLog;

import org.greenrobot.greendao.database.Database;

/**
 * 本地数据库管理类(单例)
 */
public class EvDBManager {

    private static final String DB_NAME = "LanveRixManager.db";

    private DaoSession mDaoSession;

    private EvDBManager() {

    }

    public static EvDBManager getInstance() {
        return SingletonHolder.mInstance;
    }

    private static class SingletonHolder {
        private static EvDBManager mInstance = new EvDBManager();
    }

    /**
     * 打开数据库, 只打开一次
     */
    public synchronized void initContext(Application application) {
        if (mDaoSession != null) {
            return;
        }
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(application, DB_NAME, null) {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                // 升级时保留已有数据, 只补建新增的表
                DaoMaster.createAllTables(db, true);
            }
        };
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        EvLog.i("本地数据库打开成功:" + DB_NAME);
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
