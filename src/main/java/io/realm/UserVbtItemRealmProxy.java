/*
 * Maps the UserVbtItem model onto a Realm table named "UserVbtItem" with nine persisted columns,
 * keyed by the integer uvbt_id. A managed instance is a proxy bound to one table row: callers put
 * the realm, row and column indices into the per-thread BaseRealm.objectContext, construct the
 * proxy, and clear the context in a finally block; realm$injectObjectContext copies that context
 * into proxyState. After that, each realmGet$/realmSet$ accessor reads or writes the row through
 * the column indices cached in UserVbtItemColumnInfo. The static methods turn JSON objects, JSON
 * streams and unmanaged objects into rows, either through these proxies (copy, update,
 * createOrUpdateUsingJsonObject) or through direct native table writes (insert, insertOrUpdate).
 * createDetachedCopy goes the other way, from a managed row back to a plain object.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.wellaro.myhealthassistant.models.UserVbtItem;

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

/**
 * Subclass of the model whose accessors are overridden to go to the database row instead of Java
 * fields; the same UserVbtItemRealmProxyInterface cast is used on both managed and unmanaged
 * objects throughout this class.
 */
public class UserVbtItemRealmProxy extends UserVbtItem
    implements RealmObjectProxy, UserVbtItemRealmProxyInterface {

    /**
     * Caches each field's column index, looked up by name in the live schema, so that the
     * accessors address columns by number on every read and write instead of by name.
     */
    static final class UserVbtItemColumnInfo extends ColumnInfo {
        long uvbt_idIndex;
        long uvbt_uidIndex;
        long uvbt_vidIndex;
        long uvbt_actIndex;
        long uvbt_cidIndex;
        long uvbt_cnmIndex;
        long uvbt_typIndex;
        long uvbt_cdtIndex;
        long uvbt_diaIndex;

        UserVbtItemColumnInfo(OsSchemaInfo schemaInfo) {
            // The 9 passed to the base class must equal the number of addColumnDetails calls below
            // and the property count given to the builder in createExpectedObjectSchemaInfo;
            // adding a field means changing all three.
            super(9);
            // Fails if the schema has no object named "UserVbtItem", so this constructor must only
            // run against a schema built from this model.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("UserVbtItem");
            this.uvbt_idIndex = addColumnDetails("uvbt_id", objectSchemaInfo);
            this.uvbt_uidIndex = addColumnDetails("uvbt_uid", objectSchemaInfo);
            this.uvbt_vidIndex = addColumnDetails("uvbt_vid", objectSchemaInfo);
            this.uvbt_actIndex = addColumnDetails("uvbt_act", objectSchemaInfo);
            this.uvbt_cidIndex = addColumnDetails("uvbt_cid", objectSchemaInfo);
            this.uvbt_cnmIndex = addColumnDetails("uvbt_cnm", objectSchemaInfo);
            this.uvbt_typIndex = addColumnDetails("uvbt_typ", objectSchemaInfo);
            this.uvbt_cdtIndex = addColumnDetails("uvbt_cdt", objectSchemaInfo);
            this.uvbt_diaIndex = addColumnDetails("uvbt_dia", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean); the base class copies its own state first, then
         * copy(src, this) transfers the nine index fields.
         */
        UserVbtItemColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new UserVbtItemColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final UserVbtItemColumnInfo src = (UserVbtItemColumnInfo) rawSrc;
            final UserVbtItemColumnInfo dst = (UserVbtItemColumnInfo) rawDst;
            dst.uvbt_idIndex = src.uvbt_idIndex;
            dst.uvbt_uidIndex = src.uvbt_uidIndex;
            dst.uvbt_vidIndex = src.uvbt_vidIndex;
            dst.uvbt_actIndex = src.uvbt_actIndex;
            dst.uvbt_cidIndex = src.uvbt_cidIndex;
            dst.uvbt_cnmIndex = src.uvbt_cnmIndex;
            dst.uvbt_typIndex = src.uvbt_typIndex;
            dst.uvbt_cdtIndex = src.uvbt_cdtIndex;
            dst.uvbt_diaIndex = src.uvbt_diaIndex;
        }
    }

    /**
     * Built once when the class loads and handed out unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext runs; every accessor, hashCode and
     * equals dereference them, so an instance that was never bound to a row fails with
     * NullPointerException.
     */
    private UserVbtItemColumnInfo columnInfo;
    private ProxyState<UserVbtItem> proxyState;
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("uvbt_id");
        fieldNames.add("uvbt_uid");
        fieldNames.add("uvbt_vid");
        fieldNames.add("uvbt_act");
        fieldNames.add("uvbt_cid");
        fieldNames.add("uvbt_cnm");
        fieldNames.add("uvbt_typ");
        fieldNames.add("uvbt_cdt");
        fieldNames.add("uvbt_dia");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Needs proxyState to be set already, so the object context must have been injected before
     * this body runs; marking construction finished switches the setters from the default-value
     * path to the normal validated row write.
     */
    UserVbtItemRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns early on a second call, so a proxy already bound to a row keeps that row even if
        // the thread's context later changes.
        if (this.proxyState != null) {
            return;
        }
        // The context is thread-local and holds values only between a caller's
        // objectContext.set(...) and objectContext.clear(), which is why the callers below build
        // the proxy between those two calls.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (UserVbtItemColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<UserVbtItem>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Whether the realm$set calls made during construction write to the row: true when a fresh
        // object is created from JSON, false when binding to an existing row in the update paths
        // and in copy.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public int realmGet$uvbt_id() {
        proxyState.getRealm$realm().checkIfValid();
        // The column is stored as a 64-bit long; the cast narrows it back to int, which keeps the
        // value intact whenever it was written from an int, as every writer in this class does.
        return (int) proxyState.getRow$realm().getLong(columnInfo.uvbt_idIndex);
    }

    public void realmSet$uvbt_id(int value) {
        // Writes to the key during construction are dropped without effect; the key is only ever
        // set when the row is created, through createObjectInternal or
        // OsObject.createRowWithPrimaryKey.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Once construction is finished, any call throws after the validity check, even if the
        // value equals the current key.
        proxyState.getRealm$realm().checkIfValid();
        // Primary Key
        throw new io.realm.exceptions.RealmException("Primary key field 'uvbt_id' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public int realmGet$uvbt_uid() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.uvbt_uidIndex);
    }

    public void realmSet$uvbt_uid(int value) {
        // While the proxy is still being built, the value is kept only if the context allowed
        // default values, and it goes through the table with the row index and a trailing true
        // flag. That is a different route from the plain row write used later, and it skips the
        // validity check.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.uvbt_uidIndex, row.getIndex(), value, true);
            return;
        }
        // Normal path after construction: validate the realm, then write the int as a long into
        // this row.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.uvbt_uidIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$uvbt_vid() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.uvbt_vidIndex);
    }

    public void realmSet$uvbt_vid(int value) {
        // Same construction-time and normal write paths as realmSet$uvbt_uid, applied to the
        // uvbt_vid column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.uvbt_vidIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.uvbt_vidIndex, value);
    }

    public String realmGet$uvbt_act() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.uvbt_actIndex);
    }

    /**
     * The string setters add a null branch: the string columns are declared nullable in
     * createExpectedObjectSchemaInfo, so null is stored with setNull rather than passed to
     * setString.
     */
    public void realmSet$uvbt_act(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.uvbt_actIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.uvbt_actIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // After construction, null clears the column with setNull; any other value, including the
        // empty string, is stored as given.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.uvbt_actIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.uvbt_actIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$uvbt_cid() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.uvbt_cidIndex);
    }

    public void realmSet$uvbt_cid(int value) {
        // Same construction-time and normal write paths as the other integer setters, applied to
        // the uvbt_cid column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.uvbt_cidIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.uvbt_cidIndex, value);
    }

    public String realmGet$uvbt_cnm() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.uvbt_cnmIndex);
    }

    public void realmSet$uvbt_cnm(String value) {
        // Same null-aware string handling as realmSet$uvbt_act, for the uvbt_cnm column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.uvbt_cnmIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.uvbt_cnmIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.uvbt_cnmIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.uvbt_cnmIndex, value);
    }

    public String realmGet$uvbt_typ() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.uvbt_typIndex);
    }

    public void realmSet$uvbt_typ(String value) {
        // Same null-aware string handling as realmSet$uvbt_act, for the uvbt_typ column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.uvbt_typIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.uvbt_typIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.uvbt_typIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.uvbt_typIndex, value);
    }

    public String realmGet$uvbt_cdt() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.uvbt_cdtIndex);
    }

    public void realmSet$uvbt_cdt(String value) {
        // Same null-aware string handling as realmSet$uvbt_act, for the uvbt_cdt column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.uvbt_cdtIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.uvbt_cdtIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.uvbt_cdtIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.uvbt_cdtIndex, value);
    }

    public String realmGet$uvbt_dia() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.uvbt_diaIndex);
    }

    public void realmSet$uvbt_dia(String value) {
        // Same null-aware string handling as realmSet$uvbt_act, for the uvbt_dia column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.uvbt_diaIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.uvbt_diaIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.uvbt_diaIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.uvbt_diaIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Arguments: the class name, 9 persisted properties and 0 computed ones. The flags on each
        // property below are primary key, indexed and required, in that order.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("UserVbtItem", 9, 0);
        // uvbt_id is the only primary key; it is indexed and required, which is what the
        // findFirstLong and nativeFindFirstInt lookups in the copy and insert methods search on.
        builder.addPersistedProperty("uvbt_id", RealmFieldType.INTEGER, true, true, true);
        // The integer columns are required, which is why the JSON readers throw
        // IllegalArgumentException on an explicit null for them instead of storing it.
        builder.addPersistedProperty("uvbt_uid", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("uvbt_vid", RealmFieldType.INTEGER, false, false, true);
        // All five string columns are optional (not required), so null is a legal stored value,
        // and the string setters and insertOrUpdate write it.
        builder.addPersistedProperty("uvbt_act", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("uvbt_cid", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("uvbt_cnm", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("uvbt_typ", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("uvbt_cdt", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("uvbt_dia", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column indices against a given schema; the result is what
     * realm.getSchema().getColumnInfo(UserVbtItem.class) returns to the methods below.
     */
    public static UserVbtItemColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new UserVbtItemColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "UserVbtItem";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static UserVbtItem createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // An empty exclude list means no field is skipped when the object is created.
        final List<String> excludeFields = Collections.<String> emptyList();;
        UserVbtItem obj = null;
        if (update) {
            Table table = realm.getTable(UserVbtItem.class);
            UserVbtItemColumnInfo columnInfo = (UserVbtItemColumnInfo) realm.getSchema().getColumnInfo(UserVbtItem.class);
            long pkColumnIndex = columnInfo.uvbt_idIndex;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is true both for an explicit null and for a missing key, so in
            // either case the lookup is skipped and a new object is created further down, or the
            // method throws if the key is missing altogether.
            if (!json.isNull("uvbt_id")) {
                // The key is read as a long for the search but as an int at creation time, so an
                // id outside int range is searched for unchanged and then narrowed by getInt when
                // the row is created.
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("uvbt_id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue is false here, so setter calls made while the proxy is
                    // being constructed cannot overwrite the existing row; the finally clause
                    // clears the context even if construction throws, so no stale row is left for
                    // the next proxy built on this thread.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(UserVbtItem.class), false, Collections.<String> emptyList());
                    obj = new io.realm.UserVbtItemRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Reached when update is false or no row matched; the JSON must contain the key, or
            // IllegalArgumentException is thrown before anything is written.
            if (json.has("uvbt_id")) {
                if (json.isNull("uvbt_id")) {
                    // Creates the object with a null key and acceptDefaultValue true, so
                    // construction-time setter calls are written into the new row.
                    obj = (io.realm.UserVbtItemRealmProxy) realm.createObjectInternal(UserVbtItem.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.UserVbtItemRealmProxy) realm.createObjectInternal(UserVbtItem.class, json.getInt("uvbt_id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'uvbt_id'.");
            }
        }
        // Each present field is then written through the proxy setters in declaration order. The
        // object already exists at this point, so a later failure, such as a null for a required
        // integer, leaves the row created with the earlier fields applied.
        final UserVbtItemRealmProxyInterface objProxy = (UserVbtItemRealmProxyInterface) obj;
        if (json.has("uvbt_uid")) {
            if (json.isNull("uvbt_uid")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'uvbt_uid' to null.");
            } else {
                // getInt throws JSONException when the value cannot be converted to a number,
                // which propagates to the caller the same way.
                objProxy.realmSet$uvbt_uid((int) json.getInt("uvbt_uid"));
            }
        }
        if (json.has("uvbt_vid")) {
            if (json.isNull("uvbt_vid")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'uvbt_vid' to null.");
            } else {
                objProxy.realmSet$uvbt_vid((int) json.getInt("uvbt_vid"));
            }
        }
        if (json.has("uvbt_act")) {
            if (json.isNull("uvbt_act")) {
                // A JSON null clears the nullable string column rather than being rejected.
                objProxy.realmSet$uvbt_act(null);
            } else {
                objProxy.realmSet$uvbt_act((String) json.getString("uvbt_act"));
            }
        }
        if (json.has("uvbt_cid")) {
            if (json.isNull("uvbt_cid")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'uvbt_cid' to null.");
            } else {
                objProxy.realmSet$uvbt_cid((int) json.getInt("uvbt_cid"));
            }
        }
        if (json.has("uvbt_cnm")) {
            if (json.isNull("uvbt_cnm")) {
                objProxy.realmSet$uvbt_cnm(null);
            } else {
                objProxy.realmSet$uvbt_cnm((String) json.getString("uvbt_cnm"));
            }
        }
        if (json.has("uvbt_typ")) {
            if (json.isNull("uvbt_typ")) {
                objProxy.realmSet$uvbt_typ(null);
            } else {
                objProxy.realmSet$uvbt_typ((String) json.getString("uvbt_typ"));
            }
        }
        if (json.has("uvbt_cdt")) {
            if (json.isNull("uvbt_cdt")) {
                objProxy.realmSet$uvbt_cdt(null);
            } else {
                objProxy.realmSet$uvbt_cdt((String) json.getString("uvbt_cdt"));
            }
        }
        if (json.has("uvbt_dia")) {
            if (json.isNull("uvbt_dia")) {
                objProxy.realmSet$uvbt_dia(null);
            } else {
                objProxy.realmSet$uvbt_dia((String) json.getString("uvbt_dia"));
            }
        }
        return obj;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static UserVbtItem createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // A plain model instance rather than a proxy, so the realmSet$ calls below go to the
        // model's own setters; that is why setting uvbt_id here does not hit the proxy's key
        // guard.
        final UserVbtItem obj = new UserVbtItem();
        final UserVbtItemRealmProxyInterface objProxy = (UserVbtItemRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("uvbt_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before the exception is thrown.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'uvbt_id' to null.");
                } else {
                    objProxy.realmSet$uvbt_id((int) reader.nextInt());
                    jsonHasPrimaryKey = true;
                }
            } else if (name.equals("uvbt_uid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'uvbt_uid' to null.");
                } else {
                    objProxy.realmSet$uvbt_uid((int) reader.nextInt());
                }
            } else if (name.equals("uvbt_vid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'uvbt_vid' to null.");
                } else {
                    objProxy.realmSet$uvbt_vid((int) reader.nextInt());
                }
            } else if (name.equals("uvbt_act")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$uvbt_act(null);
                } else {
                    objProxy.realmSet$uvbt_act((String) reader.nextString());
                }
            } else if (name.equals("uvbt_cid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'uvbt_cid' to null.");
                } else {
                    objProxy.realmSet$uvbt_cid((int) reader.nextInt());
                }
            } else if (name.equals("uvbt_cnm")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$uvbt_cnm(null);
                } else {
                    objProxy.realmSet$uvbt_cnm((String) reader.nextString());
                }
            } else if (name.equals("uvbt_typ")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$uvbt_typ(null);
                } else {
                    objProxy.realmSet$uvbt_typ((String) reader.nextString());
                }
            } else if (name.equals("uvbt_cdt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$uvbt_cdt(null);
                } else {
                    objProxy.realmSet$uvbt_cdt((String) reader.nextString());
                }
            } else if (name.equals("uvbt_dia")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$uvbt_dia(null);
                } else {
                    objProxy.realmSet$uvbt_dia((String) reader.nextString());
                }
            } else {
                // Values of unrecognised names, including nested objects or arrays, are consumed
                // whole so that the loop stays aligned on the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // A stream without uvbt_id is rejected only after the whole object has been read.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'uvbt_id'.");
        }
        // All field values, including the key, reach the database in this single copy.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns an object already managed by a realm with the same path as is, and rejects one owned
     * by a realm on another thread. Otherwise it reuses a copy already recorded in the cache, or,
     * with update true and an existing row for the key, binds a proxy to that row and overwrites
     * its fields. In every other case it creates a new row through copy.
     */
    public static UserVbtItem copyOrUpdate(Realm realm, UserVbtItem object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                // The thread check comes before the path check, so a managed object from another
                // thread is rejected even when both realms use the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the managed objects made from them during one copy
        // operation, so a source reached twice yields one managed object instead of two rows with
        // the same key.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (UserVbtItem) cachedRealmObject;
        } else {
            UserVbtItem realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(UserVbtItem.class);
                UserVbtItemColumnInfo columnInfo = (UserVbtItemColumnInfo) realm.getSchema().getColumnInfo(UserVbtItem.class);
                long pkColumnIndex = columnInfo.uvbt_idIndex;
                // Looks up the row by the source object's uvbt_id in the key column.
                long rowIndex = table.findFirstLong(pkColumnIndex, ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_id());
                if (rowIndex == Table.NO_MATCH) {
                    // No matching row: falls back to copy, which creates the row; copy still
                    // receives the original update flag.
                    canUpdate = false;
                } else {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(UserVbtItem.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.UserVbtItemRealmProxy();
                        // The new proxy goes into the cache before its fields are written, so
                        // later references to the same source in this operation reuse it.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            // canUpdate is true only when update was requested and a row with the key was found,
            // so realmObject is non-null whenever update is called.
            return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
        }
    }

    public static UserVbtItem copy(Realm realm, UserVbtItem newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Returns the managed object already made for this source in the current operation,
        // without copying its fields again.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (UserVbtItem) cachedRealmObject;
        } else {
            // default values are rejected when creating the managed object
            UserVbtItem realmObject = realm.createObjectInternal(UserVbtItem.class, ((UserVbtItemRealmProxyInterface) newObject).realmGet$uvbt_id(), false, Collections.<String>emptyList());
            // The cache entry is added before the fields are copied, so the source maps to its
            // managed object even while the copy is still in progress.
            cache.put(newObject, (RealmObjectProxy) realmObject);

            UserVbtItemRealmProxyInterface realmObjectSource = (UserVbtItemRealmProxyInterface) newObject;
            UserVbtItemRealmProxyInterface realmObjectCopy = (UserVbtItemRealmProxyInterface) realmObject;

            // realmObject is fully constructed here, so these calls take the validated row-write
            // path of each setter.
            realmObjectCopy.realmSet$uvbt_uid(realmObjectSource.realmGet$uvbt_uid());
            realmObjectCopy.realmSet$uvbt_vid(realmObjectSource.realmGet$uvbt_vid());
            realmObjectCopy.realmSet$uvbt_act(realmObjectSource.realmGet$uvbt_act());
            realmObjectCopy.realmSet$uvbt_cid(realmObjectSource.realmGet$uvbt_cid());
            realmObjectCopy.realmSet$uvbt_cnm(realmObjectSource.realmGet$uvbt_cnm());
            realmObjectCopy.realmSet$uvbt_typ(realmObjectSource.realmGet$uvbt_typ());
            realmObjectCopy.realmSet$uvbt_cdt(realmObjectSource.realmGet$uvbt_cdt());
            realmObjectCopy.realmSet$uvbt_dia(realmObjectSource.realmGet$uvbt_dia());
            return realmObject;
        }
    }

    /**
     * Writes straight into the native table without building a proxy and returns the row index. An
     * object already managed by a realm with the same path is not rewritten; its current row index
     * is returned instead. A new row is always created for the key, and a key that already exists
     * is reported as a duplicate rather than overwritten.
     */
    public static long insert(Realm realm, UserVbtItem object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            // Only the path is compared here, not the thread, unlike copyOrUpdate.
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(UserVbtItem.class);
        long tableNativePtr = table.getNativePtr();
        UserVbtItemColumnInfo columnInfo = (UserVbtItemColumnInfo) realm.getSchema().getColumnInfo(UserVbtItem.class);
        long pkColumnIndex = columnInfo.uvbt_idIndex;
        Integer primaryKeyValue = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_id());
        }
        if (rowIndex == Table.NO_MATCH) {
            // Creates the row with the key already set, so the key column is never written
            // separately afterwards.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_id());
        } else {
            // A matching row means the key is taken; the method reports it through
            // Table.throwDuplicatePrimaryKeyException instead of writing into that row.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The index is recorded before the column writes, so anything sharing this cache can
        // resolve the object to its row.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.uvbt_uidIndex, rowIndex, ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_uid(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.uvbt_vidIndex, rowIndex, ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_vid(), false);
        String realmGet$uvbt_act = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_act();
        // Null strings are skipped rather than written, so the new row keeps the value it started
        // with for that column; insertOrUpdate instead writes an explicit null.
        if (realmGet$uvbt_act != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uvbt_actIndex, rowIndex, realmGet$uvbt_act, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.uvbt_cidIndex, rowIndex, ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_cid(), false);
        String realmGet$uvbt_cnm = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_cnm();
        if (realmGet$uvbt_cnm != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uvbt_cnmIndex, rowIndex, realmGet$uvbt_cnm, false);
        }
        String realmGet$uvbt_typ = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_typ();
        if (realmGet$uvbt_typ != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uvbt_typIndex, rowIndex, realmGet$uvbt_typ, false);
        }
        String realmGet$uvbt_cdt = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_cdt();
        if (realmGet$uvbt_cdt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uvbt_cdtIndex, rowIndex, realmGet$uvbt_cdt, false);
        }
        String realmGet$uvbt_dia = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_dia();
        if (realmGet$uvbt_dia != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uvbt_diaIndex, rowIndex, realmGet$uvbt_dia, false);
        }
        return rowIndex;
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // Batch form of insert: the table, native pointer and column indices are resolved once,
        // outside the loop, because every object goes to the same table.
        Table table = realm.getTable(UserVbtItem.class);
        long tableNativePtr = table.getNativePtr();
        UserVbtItemColumnInfo columnInfo = (UserVbtItemColumnInfo) realm.getSchema().getColumnInfo(UserVbtItem.class);
        long pkColumnIndex = columnInfo.uvbt_idIndex;
        UserVbtItem object = null;
        while (objects.hasNext()) {
            object = (UserVbtItem) objects.next();
            // Objects already in the cache are skipped, so an instance that appears twice in the
            // iterator, or was handled earlier with the same cache, is written only once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                    && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                    && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object from a realm with the same path is recorded under its
                    // current row index and not rewritten.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                Integer primaryKeyValue = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_id());
                } else {
                    // A key that already exists in the table, including one inserted earlier in
                    // this same batch, is reported as a duplicate.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.uvbt_uidIndex, rowIndex, ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_uid(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.uvbt_vidIndex, rowIndex, ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_vid(), false);
                String realmGet$uvbt_act = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_act();
                if (realmGet$uvbt_act != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uvbt_actIndex, rowIndex, realmGet$uvbt_act, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.uvbt_cidIndex, rowIndex, ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_cid(), false);
                String realmGet$uvbt_cnm = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_cnm();
                if (realmGet$uvbt_cnm != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uvbt_cnmIndex, rowIndex, realmGet$uvbt_cnm, false);
                }
                String realmGet$uvbt_typ = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_typ();
                if (realmGet$uvbt_typ != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uvbt_typIndex, rowIndex, realmGet$uvbt_typ, false);
                }
                String realmGet$uvbt_cdt = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_cdt();
                if (realmGet$uvbt_cdt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uvbt_cdtIndex, rowIndex, realmGet$uvbt_cdt, false);
                }
                String realmGet$uvbt_dia = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_dia();
                if (realmGet$uvbt_dia != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uvbt_diaIndex, rowIndex, realmGet$uvbt_dia, false);
                }
            }
        }
    }

    public static long insertOrUpdate(Realm realm, UserVbtItem object, Map<RealmModel, Long> cache) {
        // Like insert, except that an existing row with the same key is reused and every non-key
        // column is overwritten. A null string is written as an explicit null, so old values do
        // not survive. Example: the row with id 7 holds uvbt_act "x"; inserting an object with id
        // 7 and a null uvbt_act sets that column to null and replaces the integer columns with the
        // object's values.
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(UserVbtItem.class);
        long tableNativePtr = table.getNativePtr();
        UserVbtItemColumnInfo columnInfo = (UserVbtItemColumnInfo) realm.getSchema().getColumnInfo(UserVbtItem.class);
        long pkColumnIndex = columnInfo.uvbt_idIndex;
        Integer primaryKeyValue = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_id();
        long rowIndex = Table.NO_MATCH;
        if (Integer.valueOf(primaryKeyValue) != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_id());
        }
        if (rowIndex == Table.NO_MATCH) {
            // A new row is created only when no row has this key; otherwise the found rowIndex is
            // written in place.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_id());
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.uvbt_uidIndex, rowIndex, ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_uid(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.uvbt_vidIndex, rowIndex, ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_vid(), false);
        String realmGet$uvbt_act = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_act();
        if (realmGet$uvbt_act != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uvbt_actIndex, rowIndex, realmGet$uvbt_act, false);
        } else {
            // Clearing the column matters here, because the row may be an existing one that still
            // holds an old value.
            Table.nativeSetNull(tableNativePtr, columnInfo.uvbt_actIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.uvbt_cidIndex, rowIndex, ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_cid(), false);
        String realmGet$uvbt_cnm = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_cnm();
        if (realmGet$uvbt_cnm != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uvbt_cnmIndex, rowIndex, realmGet$uvbt_cnm, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.uvbt_cnmIndex, rowIndex, false);
        }
        String realmGet$uvbt_typ = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_typ();
        if (realmGet$uvbt_typ != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uvbt_typIndex, rowIndex, realmGet$uvbt_typ, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.uvbt_typIndex, rowIndex, false);
        }
        String realmGet$uvbt_cdt = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_cdt();
        if (realmGet$uvbt_cdt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uvbt_cdtIndex, rowIndex, realmGet$uvbt_cdt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.uvbt_cdtIndex, rowIndex, false);
        }
        String realmGet$uvbt_dia = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_dia();
        if (realmGet$uvbt_dia != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uvbt_diaIndex, rowIndex, realmGet$uvbt_dia, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.uvbt_diaIndex, rowIndex, false);
        }
        return rowIndex;
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        // Batch form of insertOrUpdate, with the table and column indices resolved once and the
        // same per-object rules.
        Table table = realm.getTable(UserVbtItem.class);
        long tableNativePtr = table.getNativePtr();
        UserVbtItemColumnInfo columnInfo = (UserVbtItemColumnInfo) realm.getSchema().getColumnInfo(UserVbtItem.class);
        long pkColumnIndex = columnInfo.uvbt_idIndex;
        UserVbtItem object = null;
        while (objects.hasNext()) {
            object = (UserVbtItem) objects.next();
            // Already-cached objects are skipped. Two different instances with the same key are
            // both written to one row, so the later one in the iterator determines the final
            // column values.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy
                    && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                    && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Integer primaryKeyValue = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_id();
                if (Integer.valueOf(primaryKeyValue) != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_id());
                }
                // Creates a row only for a key that is not in the table yet; otherwise the
                // existing row is overwritten below.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_id());
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.uvbt_uidIndex, rowIndex, ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_uid(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.uvbt_vidIndex, rowIndex, ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_vid(), false);
                String realmGet$uvbt_act = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_act();
                if (realmGet$uvbt_act != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uvbt_actIndex, rowIndex, realmGet$uvbt_act, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.uvbt_actIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.uvbt_cidIndex, rowIndex, ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_cid(), false);
                String realmGet$uvbt_cnm = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_cnm();
                if (realmGet$uvbt_cnm != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uvbt_cnmIndex, rowIndex, realmGet$uvbt_cnm, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.uvbt_cnmIndex, rowIndex, false);
                }
                String realmGet$uvbt_typ = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_typ();
                if (realmGet$uvbt_typ != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uvbt_typIndex, rowIndex, realmGet$uvbt_typ, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.uvbt_typIndex, rowIndex, false);
                }
                String realmGet$uvbt_cdt = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_cdt();
                if (realmGet$uvbt_cdt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uvbt_cdtIndex, rowIndex, realmGet$uvbt_cdt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.uvbt_cdtIndex, rowIndex, false);
                }
                String realmGet$uvbt_dia = ((UserVbtItemRealmProxyInterface) object).realmGet$uvbt_dia();
                if (realmGet$uvbt_dia != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uvbt_diaIndex, rowIndex, realmGet$uvbt_dia, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.uvbt_diaIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds a plain, unmanaged copy of a managed row. Returns null when the object is null or
     * currentDepth exceeds maxDepth. The cache remembers the shallowest depth at which each source
     * was copied: an entry at the same or a shallower depth is reused as is, while reaching it
     * again at a shallower depth refills the same instance and lowers minDepth. Example: copied
     * first at depth 2, then seen at depth 1 (refilled, minDepth becomes 1), then at depth 3
     * (returned from the cache).
     */
    public static UserVbtItem createDetachedCopy(UserVbtItem realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        final CacheData<RealmModel> cachedObject = cache.get(realmObject);
        final UserVbtItem unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new UserVbtItem();
            // The cache entry is added before the fields are filled, so a reference back to this
            // object during the copy finds it instead of recursing.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (UserVbtItem) cachedObject.object;
            }
            unmanagedObject = (UserVbtItem) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        final UserVbtItemRealmProxyInterface unmanagedCopy = (UserVbtItemRealmProxyInterface) unmanagedObject;
        final UserVbtItemRealmProxyInterface realmSource = (UserVbtItemRealmProxyInterface) realmObject;

        // unmanagedCopy is a plain model instance, so setting the key here uses the model's setter
        // and does not hit the proxy's key guard.
        unmanagedCopy.realmSet$uvbt_id(realmSource.realmGet$uvbt_id());
        unmanagedCopy.realmSet$uvbt_uid(realmSource.realmGet$uvbt_uid());
        unmanagedCopy.realmSet$uvbt_vid(realmSource.realmGet$uvbt_vid());
        unmanagedCopy.realmSet$uvbt_act(realmSource.realmGet$uvbt_act());
        unmanagedCopy.realmSet$uvbt_cid(realmSource.realmGet$uvbt_cid());
        unmanagedCopy.realmSet$uvbt_cnm(realmSource.realmGet$uvbt_cnm());
        unmanagedCopy.realmSet$uvbt_typ(realmSource.realmGet$uvbt_typ());
        unmanagedCopy.realmSet$uvbt_cdt(realmSource.realmGet$uvbt_cdt());
        unmanagedCopy.realmSet$uvbt_dia(realmSource.realmGet$uvbt_dia());

        return unmanagedObject;
    }

    /**
     * Copies every non-key field from newObject onto the managed realmObject through its setters;
     * the key is left alone because both objects already share it, and the cache argument is not
     * used here.
     */
    static UserVbtItem update(Realm realm, UserVbtItem realmObject, UserVbtItem newObject, Map<RealmModel, RealmObjectProxy> cache) {
        UserVbtItemRealmProxyInterface realmObjectTarget = (UserVbtItemRealmProxyInterface) realmObject;
        UserVbtItemRealmProxyInterface realmObjectSource = (UserVbtItemRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$uvbt_uid(realmObjectSource.realmGet$uvbt_uid());
        realmObjectTarget.realmSet$uvbt_vid(realmObjectSource.realmGet$uvbt_vid());
        realmObjectTarget.realmSet$uvbt_act(realmObjectSource.realmGet$uvbt_act());
        realmObjectTarget.realmSet$uvbt_cid(realmObjectSource.realmGet$uvbt_cid());
        realmObjectTarget.realmSet$uvbt_cnm(realmObjectSource.realmGet$uvbt_cnm());
        realmObjectTarget.realmSet$uvbt_typ(realmObjectSource.realmGet$uvbt_typ());
        realmObjectTarget.realmSet$uvbt_cdt(realmObjectSource.realmGet$uvbt_cdt());
        realmObjectTarget.realmSet$uvbt_dia(realmObjectSource.realmGet$uvbt_dia());
        return realmObject;
    }

    @Override
    public String toString() {
        // A proxy whose row or realm is no longer valid prints a fixed message instead of reading
        // columns, which would otherwise fail the validity check.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output form: UserVbtItem = proxy[{uvbt_id:5},{uvbt_uid:...},...] with the fields in
        // column order.
        StringBuilder stringBuilder = new StringBuilder("UserVbtItem = proxy[");
        stringBuilder.append("{uvbt_id:");
        stringBuilder.append(realmGet$uvbt_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uvbt_uid:");
        stringBuilder.append(realmGet$uvbt_uid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uvbt_vid:");
        stringBuilder.append(realmGet$uvbt_vid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uvbt_act:");
        // Null string columns are printed as the word null.
        stringBuilder.append(realmGet$uvbt_act() != null ? realmGet$uvbt_act() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uvbt_cid:");
        stringBuilder.append(realmGet$uvbt_cid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uvbt_cnm:");
        stringBuilder.append(realmGet$uvbt_cnm() != null ? realmGet$uvbt_cnm() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uvbt_typ:");
        stringBuilder.append(realmGet$uvbt_typ() != null ? realmGet$uvbt_typ() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uvbt_cdt:");
        stringBuilder.append(realmGet$uvbt_cdt() != null ? realmGet$uvbt_cdt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uvbt_dia:");
        stringBuilder.append(realmGet$uvbt_dia() != null ? realmGet$uvbt_dia() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high and low halves; for index 3
        // this gives 3 ^ 0 = 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserVbtItemRealmProxy aUserVbtItem = (UserVbtItemRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aUserVbtItem.proxyState.getRealm$realm().getPath();
        // Treats two null paths as equal; a null path compared with a non-null one is unequal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aUserVbtItem.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Checked last because the row index only identifies a row within the same realm file and
        // table.
        if (proxyState.getRow$realm().getIndex() != aUserVbtItem.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
