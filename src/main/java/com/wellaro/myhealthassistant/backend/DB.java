/*
 * Defines the app's local SQLite schema: six tables for name/value constants, a master service
 * list, per-user "vbt" rows, user services, appointments and medication reminders. Column and
 * table names are public constants so other code can build queries from them, while the CREATE and
 * DROP statements stay private and run only through the SQLiteOpenHelper callbacks. Android calls
 * onCreate when the database file is first opened and onUpgrade when the stored version is lower
 * than DATABASE_VERSION. An upgrade drops all six tables and recreates them empty, so no stored
 * rows survive a version change.
 */
package com.wellaro.myhealthassistant.backend;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Constructing the helper does not open the file; creation or upgrade happens on the first
 * getReadableDatabase or getWritableDatabase call.
 */
public class DB extends SQLiteOpenHelper {

    /**
     * const_name is the TEXT primary key, so each name holds one value, and a plain insert of an
     * existing name fails with a constraint error.
     */
    public static final String COL_CONST_NAME = "const_name";
    public static final String COL_CONST_VALUE = "const_value";

    /**
     * srv_id is declared INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so an insert that
     * omits it gets the next free id. The same holds for the id column of every table below except
     * the constants table.
     */
    public static final String COL_SRV_ID   = "srv_id";
    public static final String COL_SRV_NAME = "srv_name";
    public static final String COL_SRV_DESC = "srv_desc";
    public static final String COL_SRV_SORT = "srv_sort";
    public static final String COL_SRV_STATUS ="srv_status";
    public static final String COL_SRV_GENDER = "srv_gender";
    /**
     * Date-times are stored as TEXT, so ORDER BY and range comparisons on them are textual and
     * follow time order only if every writer uses a format that sorts that way.
     */
    public static final String COL_SRV_CRT_DTTM = "srv_crt_dttm";

    public static final String COL_UVBT_ID  = "uvbt_id";
    public static final String COL_UVBT_CNM = "uvbt_cond_name";
    public static final String COL_UVBT_CID = "uvbt_cond_id";
    public static final String COL_UVBT_UID = "uvbt_usr_id";
    public static final String COL_UVBT_VID = "uvbt_vbt_id";
    public static final String COL_UVBT_CDT = "uvbt_crt_dttm";
    public static final String COL_UVBT_TYP = "uvbt_type";
    /**
     * Active and diagnosed flags are TEXT rather than INTEGER, so queries must compare against the
     * exact strings the writers store.
     */
    public static final String COL_UVBT_ACT = "uvbt_active";
    public static final String COL_UVBT_DIAGNOSED = "uvbt_diagnosed";

    public static final String COL_USRV_ID = "usr_srv_id";
    public static final String COL_USRV_NAME = "usr_srv_name";
    public static final String COL_USRV_STATUS = "usr_srv_status";

    public static final String COL_UAPPT_ID = "usr_appt_id";
    public static final String COL_UAPPT_DRNAME = "usr_appt_drname";
    public static final String COL_UAPPT_DTTM = "usr_appt_datetime";
    public static final String COL_UAPPT_FASTING = "usr_appt_fasting";
    public static final String COL_UAPPT_REASON = "usr_appt_reason";
    public static final String COL_APPT_REPEAT = "usr_appt_repeat";
    public static final String COL_UAPPT_CLI_DTTM = "usr_appt_cli_dttm";
    public static final String COL_UAPPT_CRT_DTTM = "usr_appt_crt_dttm";

    public static final String COL_UMED_RMDR_ID = "usr_med_rmdr_id";
    public static final String COL_UMED_RMDR_NAME = "usr_med_rmdr_name";
    public static final String COL_UMED_RMDR_TIME = "usr_med_rmdr_time";
    /**
     * The constant names here differ from their column strings, for example COL_UMED_RMDR_CLI_TIME
     * maps to "usr_med_rmdr_cli_dttm", so queries should use the constants rather than retyped
     * names.
     */
    public static final String COL_UMED_RMDR_CRT_DTTM = "usr_med_rmdr_dttm";
    public static final String COL_UMED_RMDR_CLI_TIME = "usr_med_rmdr_cli_dttm";
    public static final String COL_UMED_RMDR_DAY = "usr_med_rmdr_day";

    /**
     * Database file name in the app's database directory; changing it opens a new empty database
     * instead of upgrading the old one.
     */
    private static final String DATABASE_NAME = "PT.myhealthassistant.db.beta";
    /**
     * Raising this number makes onUpgrade run on existing installs, which erases all user data in
     * these tables.
     */
    private static final int DATABASE_VERSION = 5;
    /**
     * The leading space lets a type be appended straight to a column name, e.g. "srv_id" + "
     * INTEGER" gives "srv_id INTEGER".
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String INT_TYPE = " INTEGER";
    public static final String COMMA_SEP = ", ";

    public static final String TBL_CONSTANTS = "tbl_constants";
    /**
     * Assembles to "CREATE TABLE tbl_constants (const_name TEXT PRIMARY KEY, const_value TEXT)".
     */
    private static final String SQL_CREATE_TBL_CONSTANTS =
            "CREATE TABLE " + TBL_CONSTANTS + " (" +
                    COL_CONST_NAME + TEXT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    COL_CONST_VALUE + TEXT_TYPE + ")";
    /**
     * IF EXISTS keeps the upgrade from failing when a table was never created.
     */
    private static final String SQL_DELETE_TBL_CONSTANTS = "DROP TABLE IF EXISTS " + TBL_CONSTANTS;

    public static final String TBL_MASTER_SERVICES = "tbl_master_services";
    private static final String SQL_CREATE_TBL_MASTER_SERVICES =
            "CREATE TABLE " + TBL_MASTER_SERVICES + " (" +
                    COL_SRV_ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    COL_SRV_NAME + TEXT_TYPE + COMMA_SEP +
                    COL_SRV_DESC + TEXT_TYPE + COMMA_SEP +
                    COL_SRV_SORT + INT_TYPE + COMMA_SEP +
                    COL_SRV_STATUS+ TEXT_TYPE + COMMA_SEP +
                    COL_SRV_GENDER+ TEXT_TYPE + COMMA_SEP +
                    COL_SRV_CRT_DTTM+ TEXT_TYPE +")";
    private static final String SQL_DELETE_TBL_MASTER_SERVICES = "DROP TABLE IF EXISTS " + TBL_MASTER_SERVICES;

    public static final String TBL_USR_VBTS = "tbl_user_vbts";
    /**
     * User, vbt and condition ids are plain integers with no foreign keys, so deleting a
     * referenced row elsewhere leaves these values dangling without error.
     */
    private static final String SQL_CREATE_TBL_USR_VBTS =
            "CREATE TABLE " + TBL_USR_VBTS + " (" +
                    COL_UVBT_ID  +  INT_TYPE  + " PRIMARY KEY" + COMMA_SEP +
                    COL_UVBT_UID +  INT_TYPE  + COMMA_SEP +
                    COL_UVBT_VID +  INT_TYPE  + COMMA_SEP + //VBT_ID
                    COL_UVBT_ACT +  TEXT_TYPE + COMMA_SEP +
                    COL_UVBT_CID +  INT_TYPE  + COMMA_SEP + //COND_ID
                    COL_UVBT_CNM +  TEXT_TYPE + COMMA_SEP +
                    COL_UVBT_CDT +  TEXT_TYPE + COMMA_SEP +
                    COL_UVBT_TYP +  TEXT_TYPE + COMMA_SEP +
                    COL_UVBT_DIAGNOSED + TEXT_TYPE + ")";
    private static final String SQL_DELETE_TBL_USR_VBTS = "DROP TABLE IF EXISTS " + TBL_USR_VBTS;

    public static final String TBL_USR_SERVICES = "tbl_user_services";
    private static final String SQL_CREATE_TBL_USR_SERVICES =
            "CREATE TABLE " + TBL_USR_SERVICES + " (" +
                    COL_USRV_ID + INT_TYPE  + " PRIMARY KEY"   + COMMA_SEP +
                    COL_USRV_NAME + TEXT_TYPE + COMMA_SEP +
                    COL_USRV_STATUS + TEXT_TYPE +")";
    private static final String SQL_DELETE_TBL_USR_SERVICES = "DROP TABLE IF EXISTS " + TBL_USR_SERVICES;

    public static final String TBL_USR_APPTS = "tbl_user_appts";
    private static final String SQL_CREATE_TBL_USR_APPTS =
            "CREATE TABLE " + TBL_USR_APPTS + " (" +
                    COL_UAPPT_ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    COL_UAPPT_DRNAME + TEXT_TYPE + COMMA_SEP +
                    COL_UAPPT_DTTM + TEXT_TYPE + COMMA_SEP +
                    COL_UAPPT_FASTING + TEXT_TYPE + COMMA_SEP +
                    COL_UAPPT_REASON + TEXT_TYPE + COMMA_SEP +
                    COL_APPT_REPEAT +  TEXT_TYPE + COMMA_SEP +
                    COL_UAPPT_CLI_DTTM + TEXT_TYPE + COMMA_SEP +
                    COL_UAPPT_CRT_DTTM + TEXT_TYPE + ")";
    private static final String SQL_DELETE_TBL_USR_APPTS = "DROP TABLE IF EXISTS " + TBL_USR_APPTS;

    public static final String TBL_USR_MED_RMDRS = "tbl_usr_med_rmdrs";
    private static final String SQL_CREATE_TBL_USR_MED_RMDRS =
            "CREATE TABLE " + TBL_USR_MED_RMDRS + " (" +
                    COL_UMED_RMDR_ID + INT_TYPE + " PRIMARY KEY " + COMMA_SEP +
                    COL_UMED_RMDR_NAME + TEXT_TYPE + COMMA_SEP +
                    COL_UMED_RMDR_TIME + TEXT_TYPE + COMMA_SEP +
                    COL_UMED_RMDR_CLI_TIME + TEXT_TYPE + COMMA_SEP +
                    COL_UMED_RMDR_CRT_DTTM + TEXT_TYPE + COMMA_SEP +
                    COL_UMED_RMDR_DAY + TEXT_TYPE + ")";
    private static final String SQL_DELETE_TBL_USR_MED_RMDRS = "DROP TABLE IF EXISTS " + TBL_USR_MED_RMDRS;

    /**
     * Passing null as the cursor factory gives the default cursors.
     */
    public DB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction, so if any CREATE fails, none of the six
     * tables is kept and the version is not recorded.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TBL_CONSTANTS);
        db.execSQL(SQL_CREATE_TBL_MASTER_SERVICES);
        db.execSQL(SQL_CREATE_TBL_USR_VBTS);
        db.execSQL(SQL_CREATE_TBL_USR_SERVICES);
        db.execSQL(SQL_CREATE_TBL_USR_APPTS);
        db.execSQL(SQL_CREATE_TBL_USR_MED_RMDRS);
    }

    /**
     * The version arguments are ignored: every upgrade, from any older version, is the same
     * drop-everything-and-rebuild.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_TBL_CONSTANTS);
        db.execSQL(SQL_DELETE_TBL_MASTER_SERVICES);
        db.execSQL(SQL_DELETE_TBL_USR_VBTS);
        db.execSQL(SQL_DELETE_TBL_USR_SERVICES);
        db.execSQL(SQL_DELETE_TBL_USR_APPTS);
        db.execSQL(SQL_DELETE_TBL_USR_MED_RMDRS);
        // The drops must come first because the CREATE statements lack IF NOT EXISTS and would
        // fail on a table that still exists.
        onCreate(db);
    }

}
