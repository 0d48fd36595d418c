/*
 * Binds the ApptItem model to a Realm table row so that its values are read from and written to
 * storage rather than plain fields. Each proxy gets its Realm, row and column indexes from an
 * object context the caller fills in before construction; realm$injectObjectContext copies them
 * out, and each realmGet$/realmSet$ pair then checks the Realm and touches one column. The static
 * methods create or find rows keyed by the integer primary key appt_id, from a JSONObject, a JSON
 * stream, an unmanaged object or a batch of objects. They also produce detached unmanaged copies.
 * The schema builder, the column index holder and the field name list must all name the same eight
 * columns in the same order.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.wellaro.myhealthassistant.models.ApptItem;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApptItemRealmProxy extends ApptItem
        implements RealmObjectProxy, ApptItemRealmProxyInterface {

    /**
     * Holds the index of each of the eight ApptItem columns, resolved by name against the live
     * schema, so the accessors address row cells by number. Every index field must be set in the
     * schema constructor and copied in copy(src, dst). A field missed in either place keeps Java's
     * default of 0 and so addresses whatever column sits at index 0.
     */
    static final class ApptItemColumnInfo extends ColumnInfo{
        long appt_idIndex;
        long appt_dr_nameIndex;
        long appt_dttmIndex;
        long appt_fastingIndex;
        long appt_reasonIndex;
        long _appt_repeatIndex;
        long appt_cli_dttmIndex;
        long appt_crt_dttmIndex;

        ApptItemColumnInfo(OsSchemaInfo schemaInfo) {
            // The count passed up is the number of columns registered below and must change
            // together with them.
            super(8);
            // Looks up the ApptItem table description once; each addColumnDetails call then turns
            // one column name into its index in that description.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ApptItem");
            this.appt_idIndex = addColumnDetails("appt_id", objectSchemaInfo);
            this.appt_dr_nameIndex = addColumnDetails("appt_dr_name", objectSchemaInfo);
            this.appt_dttmIndex = addColumnDetails("appt_dttm", objectSchemaInfo);
            this.appt_fastingIndex = addColumnDetails("appt_fasting", objectSchemaInfo);
            this.appt_reasonIndex = addColumnDetails("appt_reason", objectSchemaInfo);
            this._appt_repeatIndex = addColumnDetails("_appt_repeat", objectSchemaInfo);
            this.appt_cli_dttmIndex = addColumnDetails("appt_cli_dttm", objectSchemaInfo);
            this.appt_crt_dttmIndex = addColumnDetails("appt_crt_dttm", objectSchemaInfo);
        }

        /**
         * Builds a duplicate of an existing holder. super records the mutable flag, and copy(src,
         * this) moves the eight indexes across.
         */
        ApptItemColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Lets the base class duplicate a holder while keeping the ApptItemColumnInfo subtype,
         * which the index fields need.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ApptItemColumnInfo(this, mutable);
        }

        /**
         * Both arguments must really be ApptItemColumnInfo instances, otherwise the casts throw
         * ClassCastException. Every index field has to appear here, or a copied holder silently
         * keeps 0 for it.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ApptItemColumnInfo src = (ApptItemColumnInfo) rawSrc;
            final ApptItemColumnInfo dst = (ApptItemColumnInfo) rawDst;
            dst.appt_idIndex = src.appt_idIndex;
            dst.appt_dr_nameIndex = src.appt_dr_nameIndex;
            dst.appt_dttmIndex = src.appt_dttmIndex;
            dst.appt_fastingIndex = src.appt_fastingIndex;
            dst.appt_reasonIndex = src.appt_reasonIndex;
            dst._appt_repeatIndex = src._appt_repeatIndex;
            dst.appt_cli_dttmIndex = src.appt_cli_dttmIndex;
            dst.appt_crt_dttmIndex = src.appt_crt_dttmIndex;
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo returns this same instance on
     * every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    private static final List<String> FIELD_NAMES;

    static {
        // Names listed in the same order as the schema builder and the column info constructor.
        // The list is wrapped read-only because getFieldNames hands out this one shared instance.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("appt_id");
        fieldNames.add("appt_dr_name");
        fieldNames.add("appt_dttm");
        fieldNames.add("appt_fasting");
        fieldNames.add("appt_reason");
        fieldNames.add("_appt_repeat");
        fieldNames.add("appt_cli_dttm");
        fieldNames.add("appt_crt_dttm");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Both fields stay null until realm$injectObjectContext runs. Every accessor dereferences
     * them, so a proxy used before injection fails with a NullPointerException.
     */
    private ApptItemColumnInfo columnInfo;
    private ProxyState<ApptItem> proxyState;

    /**
     * Marks construction as finished. After this the setters stop taking their under-construction
     * branch and write through the managed row, with a validity check first.
     */
    ApptItemRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the Realm, row, column indexes, default-value flag and excluded fields out of the
     * object context that the caller filled in just before constructing the proxy.
     * createOrUpdateUsingJsonObject and copyOrUpdate do this by calling set, constructing, then
     * clearing in finally. The early return makes a second call a no-op, so state already bound is
     * never replaced by a later context.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The context must still hold this proxy's row at this moment. That is why callers
        // construct the proxy between set and clear.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ApptItemColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ApptItem>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * The value is stored as a long in the row and narrowed to int here. A stored value outside
     * int range would therefore come back truncated.
     */
    @SuppressWarnings("cast")
    public int realmGet$appt_id() {
        // The Realm is checked before every read, so use of a Realm that is no longer valid fails
        // before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.appt_idIndex);
    }

    /**
     * The primary key is fixed when the row is created. During construction any value is dropped
     * silently. Afterwards every call throws RealmException once the Realm is confirmed valid,
     * even if the value equals the stored key.
     */
    public void realmSet$appt_id(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'appt_id' cannot be changed after object was created.");
    }

    /**
     * Returns null when the column holds null, which the schema allows for every string column.
     */
    @SuppressWarnings("cast")
    public String realmGet$appt_dr_name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.appt_dr_nameIndex);
    }

    /**
     * Takes one of two paths. During construction the value is written only if the context
     * accepted default values, and it goes through the table with the default flag set. After
     * construction the Realm is checked and the row is written directly. A null value stores null
     * instead of a string, so realmSet$appt_dr_name(null) on a managed object clears the column.
     */
    public void realmSet$appt_dr_name(String value) {
        if (proxyState.isUnderConstruction()) {
            // Proxies wrapped around existing rows by createOrUpdateUsingJsonObject and
            // copyOrUpdate are built with this flag false. Any value assigned during their
            // construction is therefore dropped and the stored cell is left as it is.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // During construction the write goes through the table with the row's index. The
            // trailing true marks the stored value as a default rather than an explicit
            // assignment.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.appt_dr_nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.appt_dr_nameIndex, row.getIndex(), value, true);
            }
            return;
        }
        // Finished proxies write straight to the row only after the validity check, so a closed
        // Realm fails before anything is stored.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.appt_dr_nameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.appt_dr_nameIndex, value);
        }
    }

    /**
     * Reads the appt_dttm column; null when the cell holds null.
     */
    @SuppressWarnings("cast")
    public String realmGet$appt_dttm() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.appt_dttmIndex);
    }

    /**
     * Same two-path logic as realmSet$appt_dr_name, applied to the appt_dttm column, including the
     * null case.
     */
    public void realmSet$appt_dttm(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.appt_dttmIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.appt_dttmIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.appt_dttmIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.appt_dttmIndex, value);
        }
    }

    /**
     * Reads the appt_fasting column as a string; null when the cell holds null.
     */
    @SuppressWarnings("cast")
    public String realmGet$appt_fasting() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.appt_fastingIndex);
    }

    /**
     * Same two-path logic as realmSet$appt_dr_name, applied to the appt_fasting column.
     */
    public void realmSet$appt_fasting(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.appt_fastingIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.appt_fastingIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.appt_fastingIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.appt_fastingIndex, value);
        }
    }

    /**
     * Reads the appt_reason column; null when the cell holds null.
     */
    @SuppressWarnings("cast")
    public String realmGet$appt_reason() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.appt_reasonIndex);
    }

    /**
     * Same two-path logic as realmSet$appt_dr_name, applied to the appt_reason column.
     */
    public void realmSet$appt_reason(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.appt_reasonIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.appt_reasonIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.appt_reasonIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.appt_reasonIndex, value);
        }
    }

    /**
     * Reads the _appt_repeat column; null when the cell holds null.
     */
    @SuppressWarnings("cast")
    public String realmGet$_appt_repeat() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo._appt_repeatIndex);
    }

    /**
     * Same two-path logic as realmSet$appt_dr_name, applied to the _appt_repeat column.
     */
    public void realmSet$_appt_repeat(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo._appt_repeatIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo._appt_repeatIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo._appt_repeatIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo._appt_repeatIndex, value);
        }
    }

    /**
     * Reads the appt_cli_dttm column; null when the cell holds null.
     */
    @SuppressWarnings("cast")
    public String realmGet$appt_cli_dttm() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.appt_cli_dttmIndex);
    }

    /**
     * Same two-path logic as realmSet$appt_dr_name, applied to the appt_cli_dttm column.
     */
    public void realmSet$appt_cli_dttm(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.appt_cli_dttmIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.appt_cli_dttmIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.appt_cli_dttmIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.appt_cli_dttmIndex, value);
        }
    }

    /**
     * Reads the appt_crt_dttm column; null when the cell holds null.
     */
    @SuppressWarnings("cast")
    public String realmGet$appt_crt_dttm() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.appt_crt_dttmIndex);
    }

    /**
     * Same two-path logic as realmSet$appt_dr_name, applied to the appt_crt_dttm column.
     */
    public void realmSet$appt_crt_dttm(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.appt_crt_dttmIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.appt_crt_dttmIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.appt_crt_dttmIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.appt_crt_dttmIndex, value);
        }
    }

    /**
     * Describes the table this proxy expects: one integer key column followed by seven string
     * columns, in the same order as FIELD_NAMES.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares 8 persisted properties and 0 computed ones. The first number must equal the
        // number of addPersistedProperty calls below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ApptItem", 8, 0);
        // The three flags make appt_id the primary key, indexed and required. Each string column
        // has all three flags off and is therefore nullable.
        builder.addPersistedProperty("appt_id", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("appt_dr_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("appt_dttm", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("appt_fasting", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("appt_reason", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("_appt_repeat", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("appt_cli_dttm", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("appt_crt_dttm", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the shared description built at class load rather than building a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column indexes against the given schema by creating a fresh holder through the
     * schema constructor.
     */
    public static ApptItemColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ApptItemColumnInfo(schemaInfo);
    }

    /**
     * Returns the shared read-only list; callers cannot add or remove names.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Returns the table name used by the schema builder and the column info lookup.
     */
    public static String getSimpleClassName() {
        return "ApptItem";
    }

    /**
     * Turns a JSONObject into a managed ApptItem. With update true, an existing row with the same
     * appt_id is wrapped and changed in place; otherwise a new row is created. Only string keys
     * present in the JSON are written. A JSON null clears a column, and an absent key leaves it
     * untouched.
     */
    @SuppressWarnings("cast")
    public static ApptItem createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Nothing is excluded, so every column may be filled when a new object is created.
        final List<String> excludeFields = Collections.<String> emptyList();
        ApptItem obj = null;
        // The lookup is attempted only in update mode. Without it, creating a row whose key
        // already exists is left to createObjectInternal.
        if (update) {
            Table table = realm.getTable(ApptItem.class);
            ApptItemColumnInfo columnInfo = (ApptItemColumnInfo) realm.getSchema().getColumnInfo(ApptItem.class);
            long pkColumnIndex = columnInfo.appt_idIndex;
            long rowIndex = Table.NO_MATCH;
            // A JSON null key skips the lookup. rowIndex then stays NO_MATCH and control falls
            // through to creation with a null key.
            if (!json.isNull("appt_id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("appt_id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The found row is placed in the context only for the duration of construction,
                // because realm$injectObjectContext reads it there. Default values are disabled so
                // construction does not overwrite stored cells. clear in finally keeps a failed
                // construction from leaving this row in the context for the next object.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ApptItem.class), false, Collections.<String> emptyList());
                    obj = new io.realm.ApptItemRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. A key that is present but null is passed
        // to createObjectInternal as null, and a missing key throws.
        if (obj == null) {
            if (json.has("appt_id")) {
                if (json.isNull("appt_id")) {
                    obj = (io.realm.ApptItemRealmProxy) realm.createObjectInternal(ApptItem.class, null, true, excludeFields);
                } else {
                    // The key is read as an int to match the int key field before the row is
                    // created with it.
                    obj = (io.realm.ApptItemRealmProxy) realm.createObjectInternal(ApptItem.class, json.getInt("appt_id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'appt_id'.");
            }
        }
        // Applies each key only when it is present. Example: {"appt_id":5,"appt_reason":null} with
        // update true and row 5 already stored clears that row's appt_reason and leaves its other
        // six strings unchanged.
        if (json.has("appt_dr_name")) {
            if (json.isNull("appt_dr_name")) {
                ((ApptItemRealmProxyInterface) obj).realmSet$appt_dr_name(null);
            } else {
                ((ApptItemRealmProxyInterface) obj).realmSet$appt_dr_name((String) json.getString("appt_dr_name"));
            }
        }
        // Same present/null/value handling for appt_dttm.
        if (json.has("appt_dttm")) {
            if (json.isNull("appt_dttm")) {
                ((ApptItemRealmProxyInterface) obj).realmSet$appt_dttm(null);
            } else {
                ((ApptItemRealmProxyInterface) obj).realmSet$appt_dttm((String) json.getString("appt_dttm"));
            }
        }
        // Same present/null/value handling for appt_fasting.
        if (json.has("appt_fasting")) {
            if (json.isNull("appt_fasting")) {
                ((ApptItemRealmProxyInterface) obj).realmSet$appt_fasting(null);
            } else {
                ((ApptItemRealmProxyInterface) obj).realmSet$appt_fasting((String) json.getString("appt_fasting"));
            }
        }
        // Same present/null/value handling for appt_reason.
        if (json.has("appt_reason")) {
            if (json.isNull("appt_reason")) {
                ((ApptItemRealmProxyInterface) obj).realmSet$appt_reason(null);
            } else {
                ((ApptItemRealmProxyInterface) obj).realmSet$appt_reason((String) json.getString("appt_reason"));
            }
        }
        // Same present/null/value handling for _appt_repeat.
        if (json.has("_appt_repeat")) {
            if (json.isNull("_appt_repeat")) {
                ((ApptItemRealmProxyInterface) obj).realmSet$_appt_repeat(null);
            } else {
                ((ApptItemRealmProxyInterface) obj).realmSet$_appt_repeat((String) json.getString("_appt_repeat"));
            }
        }
        // Same present/null/value handling for appt_cli_dttm.
        if (json.has("appt_cli_dttm")) {
            if (json.isNull("appt_cli_dttm")) {
                ((ApptItemRealmProxyInterface) obj).realmSet$appt_cli_dttm(null);
            } else {
                ((ApptItemRealmProxyInterface) obj).realmSet$appt_cli_dttm((String) json.getString("appt_cli_dttm"));
            }
        }
        // Same present/null/value handling for appt_crt_dttm.
        if (json.has("appt_crt_dttm")) {
            if (json.isNull("appt_crt_dttm")) {
                ((ApptItemRealmProxyInterface) obj).realmSet$appt_crt_dttm(null);
            } else {
                ((ApptItemRealmProxyInterface) obj).realmSet$appt_crt_dttm((String) json.getString("appt_crt_dttm"));
            }
        }
        // Returns the wrapped existing object in the update case, or the newly created managed one
        // otherwise.
        return obj;
    }

    /**
     * Reads one JSON object token by token into a fresh unmanaged ApptItem, then copies it into
     * the Realm in one step with copyToRealm. If parsing throws first, nothing is written. Unlike
     * createOrUpdateUsingJsonObject, it never looks up an existing row. When a key repeats, each
     * occurrence is applied in turn, so the last one is the one passed on.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static ApptItem createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        ApptItem obj = new ApptItem();
        // Becomes true only when a non-null appt_id is read. It is checked once the whole object
        // has been consumed.
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("appt_id")) {
                // A null key is rejected immediately. skipValue consumes the null token before the
                // exception is thrown.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'appt_id' to null.");
                } else {
                    jsonHasPrimaryKey = true;
                    ((ApptItemRealmProxyInterface) obj).realmSet$appt_id((int) reader.nextInt());
                }
            } else if (name.equals("appt_dr_name")) {
                // Null tokens have to be consumed with skipValue, because nextString does not
                // accept a null token, before the field is set to null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ApptItemRealmProxyInterface) obj).realmSet$appt_dr_name(null);
                } else {
                    ((ApptItemRealmProxyInterface) obj).realmSet$appt_dr_name((String) reader.nextString());
                }
            } else if (name.equals("appt_dttm")) {
                // Same null-token handling for appt_dttm.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ApptItemRealmProxyInterface) obj).realmSet$appt_dttm(null);
                } else {
                    ((ApptItemRealmProxyInterface) obj).realmSet$appt_dttm((String) reader.nextString());
                }
            } else if (name.equals("appt_fasting")) {
                // Same null-token handling for appt_fasting.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ApptItemRealmProxyInterface) obj).realmSet$appt_fasting(null);
                } else {
                    ((ApptItemRealmProxyInterface) obj).realmSet$appt_fasting((String) reader.nextString());
                }
            } else if (name.equals("appt_reason")) {
                // Same null-token handling for appt_reason.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ApptItemRealmProxyInterface) obj).realmSet$appt_reason(null);
                } else {
                    ((ApptItemRealmProxyInterface) obj).realmSet$appt_reason((String) reader.nextString());
                }
            } else if (name.equals("_appt_repeat")) {
                // Same null-token handling for _appt_repeat.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ApptItemRealmProxyInterface) obj).realmSet$_appt_repeat(null);
                } else {
                    ((ApptItemRealmProxyInterface) obj).realmSet$_appt_repeat((String) reader.nextString());
                }
            } else if (name.equals("appt_cli_dttm")) {
                // Same null-token handling for appt_cli_dttm.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ApptItemRealmProxyInterface) obj).realmSet$appt_cli_dttm(null);
                } else {
                    ((ApptItemRealmProxyInterface) obj).realmSet$appt_cli_dttm((String) reader.nextString());
                }
            } else if (name.equals("appt_crt_dttm")) {
                // Same null-token handling for appt_crt_dttm.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ApptItemRealmProxyInterface) obj).realmSet$appt_crt_dttm(null);
                } else {
                    ((ApptItemRealmProxyInterface) obj).realmSet$appt_crt_dttm((String) reader.nextString());
                }
            } else {
                // An unknown key is skipped together with its whole value, nested objects and
                // arrays included, so the loop stays aligned on the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // An object without an appt_id key fails here, after the reader has already moved past its
        // closing brace.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'appt_id'.");
        }
        // Only at this point is anything written to the Realm.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed ApptItem for the given object. An object already managed by this Realm is
     * returned unchanged. Otherwise the result is found in cache, updated in place from an
     * existing row with the same key, or created fresh by copy. Objects managed on another thread
     * are refused.
     */
    public static ApptItem copyOrUpdate(Realm realm, ApptItem object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // The object is Persisted and belongs to the current Realm, then return the object as is.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            ProxyState<?> realmSource = proxy.realmGet$proxyState();
            BaseRealm realm$realm = realmSource.getRealm$realm();
            if (realm$realm != null) {
                // A managed object from another thread throws. One from the same thread but a
                // Realm at a different path falls through and is copied into this Realm.
                if (realm$realm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                } else if (realm$realm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // cache maps each source object to the managed object already produced during this
        // operation, so a source met twice results in one row, not two.
        RealmModel alreadyCopiedObject = cache.get(object);
        if (alreadyCopiedObject != null) {
            return (ApptItem) alreadyCopiedObject;
        } else {
            ApptItem realmObject = null;
            if (update) {
                Table table = realm.getTable(ApptItem.class);
                ApptItemColumnInfo columnInfo = (ApptItemColumnInfo) realm.getSchema().getColumnInfo(ApptItem.class);
                long pkColumnIndex = columnInfo.appt_idIndex;
                // Looks up by the source's key. A miss switches update off, so the object is
                // created by copy instead.
                long rowIndex = table.findFirstLong(pkColumnIndex, ((ApptItemRealmProxyInterface) object).realmGet$appt_id());
                if (rowIndex != Table.NO_MATCH) {
                    try {
                        // Same set, construct, clear sequence as in createOrUpdateUsingJsonObject,
                        // with default values off so the existing row keeps its cells until update
                        // writes them.
                        context.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ApptItem.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.ApptItemRealmProxy();
                        // The proxy is cached before update runs, so any later encounter of the
                        // same source reuses it.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        context.clear();
                    }
                } else {
                    update = false;
                }
            }

            // update is true here only when a matching row was found and wrapped.
            if (update) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new managed row keyed by the source's appt_id and writes the seven string fields
     * into it. The key is set only through creation, because realmSet$appt_id throws on a finished
     * proxy. A cache hit returns the earlier result without creating anything.
     */
    public static ApptItem copy(Realm realm, ApptItem newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmModel realmObject = cache.get(newObject);
        if (realmObject != null) {
            return (ApptItem) realmObject;
        } else {
            // Default values are rejected.
            ApptItem realmObject2 = realm.createObjectInternal(ApptItem.class, ((ApptItemRealmProxyInterface) newObject).realmGet$appt_id(), false, Collections.<String>emptyList());
            // The new object is registered in cache before the field copies, so a re-entrant copy
            // of the same source returns this object.
            cache.put(newObject, (RealmObjectProxy) realmObject2);
            ApptItemRealmProxyInterface realmObjectSource = (ApptItemRealmProxyInterface) newObject;
            ApptItemRealmProxyInterface realmObjectCopy = (ApptItemRealmProxyInterface) realmObject2;
            // Each setter runs on a finished proxy and writes the row directly, nulls included.
            realmObjectCopy.realmSet$appt_dr_name(realmObjectSource.realmGet$appt_dr_name());
            realmObjectCopy.realmSet$appt_dttm(realmObjectSource.realmGet$appt_dttm());
            realmObjectCopy.realmSet$appt_fasting(realmObjectSource.realmGet$appt_fasting());
            realmObjectCopy.realmSet$appt_reason(realmObjectSource.realmGet$appt_reason());
            realmObjectCopy.realmSet$_appt_repeat(realmObjectSource.realmGet$_appt_repeat());
            realmObjectCopy.realmSet$appt_cli_dttm(realmObjectSource.realmGet$appt_cli_dttm());
            realmObjectCopy.realmSet$appt_crt_dttm(realmObjectSource.realmGet$appt_crt_dttm());
            return realmObject2;
        }
    }

    /**
     * Writes one object through native table calls without building a proxy and returns its row
     * index. An object already managed by a Realm at the same path is not written again; its
     * existing row index is returned. A key that is already stored raises the duplicate primary
     * key exception instead of being overwritten.
     */
    public static long insert(Realm realm, ApptItem object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ApptItem.class);
        // The native pointer is fetched once and reused for the key lookup and for every string
        // write.
        long tableNativePtr = table.getNativePtr();
        ApptItemColumnInfo columnInfo = (ApptItemColumnInfo) realm.getSchema().getColumnInfo(ApptItem.class);
        long pkColumnIndex = columnInfo.appt_idIndex;
        long rowIndex = -1L;
        // The int key is boxed here; the lookup below runs with that key.
        Integer primaryKeyValue = ((ApptItemRealmProxyInterface) object).realmGet$appt_id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ApptItemRealmProxyInterface)object).realmGet$appt_id());
        }
        // -1 means no row holds this key, so a new row is created with it. Any hit counts as a
        // duplicate.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ApptItemRealmProxyInterface)object).realmGet$appt_id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row is recorded before the column writes, so callers sharing the map can resolve
        // this object to its row.
        cache.put(object, rowIndex);
        String realmGet$appt_dr_name = ((ApptItemRealmProxyInterface)object).realmGet$appt_dr_name();
        // Only non-null strings are written. The row is always new at this point, so a null source
        // field leaves the column as the new row holds it. The final false marks the write as an
        // explicit value rather than a default.
        if (realmGet$appt_dr_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appt_dr_nameIndex, rowIndex, realmGet$appt_dr_name, false);
        }
        String realmGet$appt_dttm = ((ApptItemRealmProxyInterface)object).realmGet$appt_dttm();
        if (realmGet$appt_dttm != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appt_dttmIndex, rowIndex, realmGet$appt_dttm, false);
        }
        String realmGet$appt_fasting = ((ApptItemRealmProxyInterface)object).realmGet$appt_fasting();
        if (realmGet$appt_fasting != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appt_fastingIndex, rowIndex, realmGet$appt_fasting, false);
        }
        String realmGet$appt_reason = ((ApptItemRealmProxyInterface)object).realmGet$appt_reason();
        if (realmGet$appt_reason != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appt_reasonIndex, rowIndex, realmGet$appt_reason, false);
        }
        String realmGet$_appt_repeat = ((ApptItemRealmProxyInterface)object).realmGet$_appt_repeat();
        if (realmGet$_appt_repeat != null) {
            Table.nativeSetString(tableNativePtr, columnInfo._appt_repeatIndex, rowIndex, realmGet$_appt_repeat, false);
        }
        String realmGet$appt_cli_dttm = ((ApptItemRealmProxyInterface)object).realmGet$appt_cli_dttm();
        if (realmGet$appt_cli_dttm != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appt_cli_dttmIndex, rowIndex, realmGet$appt_cli_dttm, false);
        }
        String realmGet$appt_crt_dttm = ((ApptItemRealmProxyInterface)object).realmGet$appt_crt_dttm();
        if (realmGet$appt_crt_dttm != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appt_crt_dttmIndex, rowIndex, realmGet$appt_crt_dttm, false);
        }
        return rowIndex;
    }

    /**
     * Does the same as the single insert for a sequence of objects. The table, native pointer and
     * column indexes are fetched once for the whole loop, and the map is shared across iterations.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ApptItem.class);
        long tableNativePtr = table.getNativePtr();
        ApptItemColumnInfo columnInfo = (ApptItemColumnInfo) realm.getSchema().getColumnInfo(ApptItem.class);
        long pkColumnIndex = columnInfo.appt_idIndex;
        ApptItem object = null;
        while (objects.hasNext()) {
            object = (ApptItem) objects.next();
            // Objects already in cache are skipped entirely, so an object that appears twice in
            // the sequence is written only once.
            if(!cache.containsKey(object)) {
                // A managed object from a Realm at the same path is only mapped to its existing
                // row and is not rewritten.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = -1L;
                Integer primaryKeyValue = ((ApptItemRealmProxyInterface) object).realmGet$appt_id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ApptItemRealmProxyInterface)object).realmGet$appt_id());
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ApptItemRealmProxyInterface)object).realmGet$appt_id());
                } else {
                    // A duplicate key throws in the middle of the loop. Rows already written for
                    // earlier objects are not removed here.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                // As in the single insert, null strings are skipped because every row reaching
                // this point is new.
                String realmGet$appt_dr_name = ((ApptItemRealmProxyInterface)object).realmGet$appt_dr_name();
                if (realmGet$appt_dr_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.appt_dr_nameIndex, rowIndex, realmGet$appt_dr_name, false);
                }
                String realmGet$appt_dttm = ((ApptItemRealmProxyInterface)object).realmGet$appt_dttm();
                if (realmGet$appt_dttm != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.appt_dttmIndex, rowIndex, realmGet$appt_dttm, false);
                }
                String realmGet$appt_fasting = ((ApptItemRealmProxyInterface)object).realmGet$appt_fasting();
                if (realmGet$appt_fasting != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.appt_fastingIndex, rowIndex, realmGet$appt_fasting, false);
                }
                String realmGet$appt_reason = ((ApptItemRealmProxyInterface)object).realmGet$appt_reason();
                if (realmGet$appt_reason != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.appt_reasonIndex, rowIndex, realmGet$appt_reason, false);
                }
                String realmGet$_appt_repeat = ((ApptItemRealmProxyInterface)object).realmGet$_appt_repeat();
                if (realmGet$_appt_repeat != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo._appt_repeatIndex, rowIndex, realmGet$_appt_repeat, false);
                }
                String realmGet$appt_cli_dttm = ((ApptItemRealmProxyInterface)object).realmGet$appt_cli_dttm();
                if (realmGet$appt_cli_dttm != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.appt_cli_dttmIndex, rowIndex, realmGet$appt_cli_dttm, false);
                }
                String realmGet$appt_crt_dttm = ((ApptItemRealmProxyInterface)object).realmGet$appt_crt_dttm();
                if (realmGet$appt_crt_dttm != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.appt_crt_dttmIndex, rowIndex, realmGet$appt_crt_dttm, false);
                }
            }
        }
    }

    /**
     * Like insert, except that a row with the same key is reused and overwritten instead of
     * rejected, and every string column is written. Example: stored row 5 has appt_reason "x" and
     * the source object 5 has a null reason; the row ends with appt_reason null, where insert
     * would have thrown.
     */
    public static long insertOrUpdate(Realm realm, ApptItem object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ApptItem.class);
        long tableNativePtr = table.getNativePtr();
        ApptItemColumnInfo columnInfo = (ApptItemColumnInfo) realm.getSchema().getColumnInfo(ApptItem.class);
        long pkColumnIndex = columnInfo.appt_idIndex;
        // No duplicate check: a hit simply becomes the row to overwrite.
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ApptItemRealmProxyInterface)object).realmGet$appt_id());
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ApptItemRealmProxyInterface)object).realmGet$appt_id());
        }
        cache.put(object, rowIndex);
        String realmGet$appt_dr_name = ((ApptItemRealmProxyInterface)object).realmGet$appt_dr_name();
        if (realmGet$appt_dr_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appt_dr_nameIndex, rowIndex, realmGet$appt_dr_name, false);
        } else {
            // Nulls are written explicitly because the row may already exist, and its old value
            // must be cleared to match the source.
            Table.nativeSetNull(tableNativePtr, columnInfo.appt_dr_nameIndex, rowIndex, false);
        }
        String realmGet$appt_dttm = ((ApptItemRealmProxyInterface)object).realmGet$appt_dttm();
        if (realmGet$appt_dttm != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appt_dttmIndex, rowIndex, realmGet$appt_dttm, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.appt_dttmIndex, rowIndex, false);
        }
        String realmGet$appt_fasting = ((ApptItemRealmProxyInterface)object).realmGet$appt_fasting();
        if (realmGet$appt_fasting != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appt_fastingIndex, rowIndex, realmGet$appt_fasting, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.appt_fastingIndex, rowIndex, false);
        }
        String realmGet$appt_reason = ((ApptItemRealmProxyInterface)object).realmGet$appt_reason();
        if (realmGet$appt_reason != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appt_reasonIndex, rowIndex, realmGet$appt_reason, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.appt_reasonIndex, rowIndex, false);
        }
        String realmGet$_appt_repeat = ((ApptItemRealmProxyInterface)object).realmGet$_appt_repeat();
        if (realmGet$_appt_repeat != null) {
            Table.nativeSetString(tableNativePtr, columnInfo._appt_repeatIndex, rowIndex, realmGet$_appt_repeat, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo._appt_repeatIndex, rowIndex, false);
        }
        String realmGet$appt_cli_dttm = ((ApptItemRealmProxyInterface)object).realmGet$appt_cli_dttm();
        if (realmGet$appt_cli_dttm != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appt_cli_dttmIndex, rowIndex, realmGet$appt_cli_dttm, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.appt_cli_dttmIndex, rowIndex, false);
        }
        String realmGet$appt_crt_dttm = ((ApptItemRealmProxyInterface)object).realmGet$appt_crt_dttm();
        if (realmGet$appt_crt_dttm != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.appt_crt_dttmIndex, rowIndex, realmGet$appt_crt_dttm, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.appt_crt_dttmIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. It shares one table lookup and one cache across the sequence,
     * and overwrites existing rows with the same key.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ApptItem.class);
        long tableNativePtr = table.getNativePtr();
        ApptItemColumnInfo columnInfo = (ApptItemColumnInfo) realm.getSchema().getColumnInfo(ApptItem.class);
        long pkColumnIndex = columnInfo.appt_idIndex;
        ApptItem object = null;
        while (objects.hasNext()) {
            object = (ApptItem) objects.next();
            // Objects already in cache are skipped, so a repeated object is written once, from its
            // first occurrence.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Finds an existing row with this key or creates one. Either way, all seven string
                // columns are written below.
                long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((ApptItemRealmProxyInterface)object).realmGet$appt_id());
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((ApptItemRealmProxyInterface)object).realmGet$appt_id());
                }
                cache.put(object, rowIndex);
                String realmGet$appt_dr_name = ((ApptItemRealmProxyInterface)object).realmGet$appt_dr_name();
                // Same explicit null handling as the single insertOrUpdate, so every column
                // reflects the source object.
                if (realmGet$appt_dr_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.appt_dr_nameIndex, rowIndex, realmGet$appt_dr_name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.appt_dr_nameIndex, rowIndex, false);
                }
                String realmGet$appt_dttm = ((ApptItemRealmProxyInterface)object).realmGet$appt_dttm();
                if (realmGet$appt_dttm != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.appt_dttmIndex, rowIndex, realmGet$appt_dttm, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.appt_dttmIndex, rowIndex, false);
                }
                String realmGet$appt_fasting = ((ApptItemRealmProxyInterface)object).realmGet$appt_fasting();
                if (realmGet$appt_fasting != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.appt_fastingIndex, rowIndex, realmGet$appt_fasting, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.appt_fastingIndex, rowIndex, false);
                }
                String realmGet$appt_reason = ((ApptItemRealmProxyInterface)object).realmGet$appt_reason();
                if (realmGet$appt_reason != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.appt_reasonIndex, rowIndex, realmGet$appt_reason, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.appt_reasonIndex, rowIndex, false);
                }
                String realmGet$_appt_repeat = ((ApptItemRealmProxyInterface)object).realmGet$_appt_repeat();
                if (realmGet$_appt_repeat != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo._appt_repeatIndex, rowIndex, realmGet$_appt_repeat, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo._appt_repeatIndex, rowIndex, false);
                }
                String realmGet$appt_cli_dttm = ((ApptItemRealmProxyInterface)object).realmGet$appt_cli_dttm();
                if (realmGet$appt_cli_dttm != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.appt_cli_dttmIndex, rowIndex, realmGet$appt_cli_dttm, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.appt_cli_dttmIndex, rowIndex, false);
                }
                String realmGet$appt_crt_dttm = ((ApptItemRealmProxyInterface)object).realmGet$appt_crt_dttm();
                if (realmGet$appt_crt_dttm != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.appt_crt_dttmIndex, rowIndex, realmGet$appt_crt_dttm, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.appt_crt_dttmIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged ApptItem holding the current values of a managed one. A null input, or
     * currentDepth greater than maxDepth, gives null. With maxDepth 0, currentDepth 0 yields a
     * copy and currentDepth 1 yields null.
     */
    public static ApptItem createDetachedCopy(ApptItem realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // cache maps each managed source to its unmanaged copy and the smallest depth at which
        // that copy was reached.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ApptItem unmanagedObject;
        // First sight: a fresh object is recorded together with the depth at which it was reached.
        if (cachedObject == null) {
            unmanagedObject = new ApptItem();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (ApptItem)cachedObject.object;
            }
            // The source was seen before at a greater depth. The same instance is refilled and its
            // recorded depth lowered: first seen at depth 2 and now at 1, minDepth becomes 1.
            unmanagedObject = (ApptItem)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ApptItemRealmProxyInterface unmanagedCopy = (ApptItemRealmProxyInterface) unmanagedObject;
        ApptItemRealmProxyInterface realmSource = (ApptItemRealmProxyInterface) realmObject;
        // Unlike copy and update, appt_id is carried over as well, onto the new unmanaged
        // instance.
        unmanagedCopy.realmSet$appt_id(realmSource.realmGet$appt_id());
        unmanagedCopy.realmSet$appt_dr_name(realmSource.realmGet$appt_dr_name());
        unmanagedCopy.realmSet$appt_dttm(realmSource.realmGet$appt_dttm());
        unmanagedCopy.realmSet$appt_fasting(realmSource.realmGet$appt_fasting());
        unmanagedCopy.realmSet$appt_reason(realmSource.realmGet$appt_reason());
        unmanagedCopy.realmSet$_appt_repeat(realmSource.realmGet$_appt_repeat());
        unmanagedCopy.realmSet$appt_cli_dttm(realmSource.realmGet$appt_cli_dttm());
        unmanagedCopy.realmSet$appt_crt_dttm(realmSource.realmGet$appt_crt_dttm());

        return unmanagedObject;
    }

    /**
     * Overwrites the seven string columns of a managed object with the source's values, nulls
     * included. appt_id is left alone because copyOrUpdate reaches this only after finding the row
     * by that same key.
     */
    static ApptItem update(Realm realm, ApptItem realmObject, ApptItem newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ApptItemRealmProxyInterface realmObjectTarget = (ApptItemRealmProxyInterface) realmObject;
        ApptItemRealmProxyInterface realmObjectSource = (ApptItemRealmProxyInterface) newObject;
        // realmObject is a finished proxy, so each setter writes its row at once after the
        // validity check.
        realmObjectTarget.realmSet$appt_dr_name(realmObjectSource.realmGet$appt_dr_name());
        realmObjectTarget.realmSet$appt_dttm(realmObjectSource.realmGet$appt_dttm());
        realmObjectTarget.realmSet$appt_fasting(realmObjectSource.realmGet$appt_fasting());
        realmObjectTarget.realmSet$appt_reason(realmObjectSource.realmGet$appt_reason());
        realmObjectTarget.realmSet$_appt_repeat(realmObjectSource.realmGet$_appt_repeat());
        realmObjectTarget.realmSet$appt_cli_dttm(realmObjectSource.realmGet$appt_cli_dttm());
        realmObjectTarget.realmSet$appt_crt_dttm(realmObjectSource.realmGet$appt_crt_dttm());
        return realmObject;
    }

    /**
     * An invalid object prints as "Invalid object". A valid one prints in the form ApptItem =
     * proxy[{appt_id:5},{appt_dr_name:null},...], with the fields in schema order.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // The validity test comes first, so the getters below are never called on an invalid
        // object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ApptItem = proxy[");
        stringBuilder.append("{appt_id:");
        stringBuilder.append(realmGet$appt_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appt_dr_name:");
        // Each getter is read twice, once for the null test and once for the value. A null column
        // prints as the text null.
        stringBuilder.append(realmGet$appt_dr_name() != null ? realmGet$appt_dr_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appt_dttm:");
        stringBuilder.append(realmGet$appt_dttm() != null ? realmGet$appt_dttm() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appt_fasting:");
        stringBuilder.append(realmGet$appt_fasting() != null ? realmGet$appt_fasting() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appt_reason:");
        stringBuilder.append(realmGet$appt_reason() != null ? realmGet$appt_reason() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{_appt_repeat:");
        stringBuilder.append(realmGet$_appt_repeat() != null ? realmGet$_appt_repeat() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appt_cli_dttm:");
        stringBuilder.append(realmGet$appt_cli_dttm() != null ? realmGet$appt_cli_dttm() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{appt_crt_dttm:");
        stringBuilder.append(realmGet$appt_crt_dttm() != null ? realmGet$appt_crt_dttm() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the bound state so the static copy and insert methods can compare Realm paths and
     * read row indexes.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the same three values that equals compares, so equal proxies always produce the
     * same hash.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Starts from 17 and multiplies by 31 before adding the path hash, then the table name
        // hash, then the folded row index.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit index is folded to 32 bits by xor with its upper half. For rowIndex 3 the
        // upper half is 0, so this adds 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in Realms at
     * the same path, whatever their field values. Distinct proxy instances for one row therefore
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact proxy class is required, so a proxy never equals an unmanaged ApptItem, even
        // one holding the same values.
        if (o == null || getClass() != o.getClass()) return false;

        ApptItemRealmProxy otherApptItem = (ApptItemRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = otherApptItem.proxyState.getRealm$realm().getPath();
        // Null-aware comparison: two null paths match, while a null path and a non-null path do
        // not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = otherApptItem.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indexes are compared last, after the path and table name have matched.
        if (proxyState.getRow$realm().getIndex() != otherApptItem.proxyState.getRow$realm().getIndex())
            return false;

        return true;
    }

}
