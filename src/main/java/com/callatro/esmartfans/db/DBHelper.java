package com.callatro.esmartfans.db;

import com.callatro.esmartfans.base.BaseApplication;

import java.util.List;

/**
 * Reads and writes the stored fans through the application's DaoSession, so it works only after
 * BaseApplication has opened the database.
 */
public class DBHelper {
    private static DBHelper instance;

    public static DBHelper getInstance() {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper();
                }
            }
        }
        return instance;
    }

    private SmartElectricFanDao getFanDao() {
        return BaseApplication.getInstance().getDaoSession().getSmartElectricFanDao();
    }

    /**
     * Never null: with no fan stored the list is empty.
     */
    public List<SmartElectricFan> getAllSmartFanList() {
        return getFanDao().loadAll();
    }

    public void deleteSmartFan(SmartElectricFan fan) {
        getFanDao().delete(fan);
    }

    public void insertSmartFanList(List<SmartElectricFan> fans) {
        getFanDao().insertInTx(fans);
    }
}
