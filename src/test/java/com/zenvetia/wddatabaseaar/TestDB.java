package com.zenvetia.wddatabaseaar;

import java.lang.reflect.Field;

/** Drops the shared PPSQLite between tests, whose app (and database folder) is new each time. */
public class TestDB {
    public static void reset() throws Exception {
        Field field = PPSQLite.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        PPSQLite db = (PPSQLite) field.get(null);
        if (db != null) {
            db.close();
        }
        field.set(null, null);
    }
}
