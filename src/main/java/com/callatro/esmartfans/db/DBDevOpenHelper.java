package com.callatro.esmartfans.db;

import android.content.Context;

/**
 * The app's open helper for its greenDAO database. The tables are created on first open; there is
 * only schema version 1, so there is nothing to upgrade.
 */
public class DBDevOpenHelper extends DaoMaster.OpenHelper {

    public DBDevOpenHelper(Context context, String name) {
        super(context, name);
    }
}
