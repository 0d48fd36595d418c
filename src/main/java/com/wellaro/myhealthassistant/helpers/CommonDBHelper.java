/*
 * Upserts rows into two local tables through SimpleDBHelper: named string constants in
 * tbl_constants and service packages in tbl_master_services. Each add method checks whether the
 * key exists, updates the row in place if so and inserts otherwise, then logs which path ran.
 */
package com.wellaro.myhealthassistant.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.wellaro.myhealthassistant.models.PackageItem;

public class CommonDBHelper {
    private Context context;
    private SimpleDBHelper sdbh;

    public CommonDBHelper(Context context) {
        this.context = context;
        sdbh = new SimpleDBHelper(context);
    }

    /**
     * Keyed by const_name, so each name holds one value and later calls overwrite it.
     */
    public void addConstantValueToDb(String name, String value) {
        if(sdbh.exists("tbl_constants", "const_name", name)) {
            sdbh.update(
                    "tbl_constants",
                    new String[] {"const_value"},
                    new String[] {value},
                    "const_name",
                    name
            );
            Log.d("pt.myhealthassistant.db", "TBL_CONSTANTS - UPDATE: " + name);
        } else {
            ContentValues cv = new ContentValues();
            cv.put("const_name", name);
            cv.put("const_value", value);
            sdbh.persist("tbl_constants", cv);
            Log.d("pt.myhealthassistant.db", "TBL_CONSTANTS - INSERT: " + name);
        }
    }

    /**
     * Returns the first element of the array retrieveSingle gives for the const_value column of
     * the row matched by name.
     */
    public String getConstantValueFromDb(String name) {
        return sdbh.retrieveSingle(
                "tbl_constants",
                new String[] {"const_value"},
                "const_name",
                name
        )[0];
    }

    /**
     * Keyed by srv_id, taken from the package id. An update rewrites only name, description and
     * sort order. Status, gender and creation time are written only on the first insert, so later
     * changes to them in pkg do not reach the table.
     */
    public void addServiceDataToDb(PackageItem pkg) {
        if(sdbh.exists("tbl_master_services", "srv_id", String.valueOf(pkg.getPkg_id()))) {
            sdbh.update(
                    "tbl_master_services",
                    new String[] {
                            "srv_name",
                            "srv_desc",
                            "srv_sort",
                    },
                    new String[] {
                            pkg.getPkg_name(),
                            pkg.getPkg_desc(),
                            String.valueOf(pkg.getPkg_sort())
                    },
                    "srv_id",
                    String.valueOf(pkg.getPkg_id())
            );
            Log.d("pt.myhealthassistant.db", "TBL_MASTER_SERVICES - UPDATE: " + pkg.getPkg_id());
        } else {
            ContentValues cv = new ContentValues();
            cv.put("srv_id", pkg.getPkg_id());
            cv.put("srv_name", pkg.getPkg_name());
            cv.put("srv_desc", pkg.getPkg_desc());
            cv.put("srv_sort", pkg.getPkg_sort());
            cv.put("srv_status", pkg.getPkg_status());
            cv.put("srv_gender", pkg.getPkg_gender());
            cv.put("srv_crt_dttm", pkg.getPkg_crt_dttm());
            sdbh.persist("tbl_master_services", cv);
            Log.d("pt.myhealthassistant.db", "TBL_MASTER_SERVICES - INSERT: " + pkg.getPkg_id());
        }
    }
}
