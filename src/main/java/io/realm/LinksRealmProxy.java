/*
 * Binds a Links model object to one row of the "class_Links" table in a Realm database, where each
 * of the four fields next, prev, first and last is a link column to a row of another class.
 * LinksColumnInfo resolves the column indices once. Each proxy receives those indices together
 * with its realm and row through realm$injectObjectContext, and the realmGet$/realmSet$ accessors
 * read and write links through them. Static helpers build and validate the schema, create objects
 * from JSON, copy unmanaged graphs in, insert them in bulk and make detached copies. For each
 * linked object, these helpers call the static method of the same name on the target class's
 * proxy.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the Links model's accessors so that reads and writes go to the database row held in
 * proxyState instead of to plain Java fields.
 */
public class LinksRealmProxy extends com.braneza.android.model.CreateEvent.Links
    implements RealmObjectProxy, LinksRealmProxyInterface {

    /**
     * Holds the table column index of each of the four link fields, resolved by field name against
     * a concrete table, so accessors never look columns up by name at run time.
     */
    static final class LinksColumnInfo extends ColumnInfo
        implements Cloneable {

        /**
         * Column index of the "next" link; every next accessor and every insert helper addresses
         * the row through this value.
         */
        public long nextIndex;
        public long prevIndex;
        public long firstIndex;
        public long lastIndex;

        /**
         * Resolves each field through getValidColumnIndex using the class name "Links" and the
         * file path. The indices are stored in the fields and also in a name-to-index map handed
         * to setIndicesMap, so the map and the fields hold the same numbers.
         */
        LinksColumnInfo(String path, Table table) {
            // Initial capacity 4, one slot per field.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.nextIndex = getValidColumnIndex(path, table, "Links", "next");
            indicesMap.put("next", this.nextIndex);
            this.prevIndex = getValidColumnIndex(path, table, "Links", "prev");
            indicesMap.put("prev", this.prevIndex);
            this.firstIndex = getValidColumnIndex(path, table, "Links", "first");
            indicesMap.put("first", this.firstIndex);
            this.lastIndex = getValidColumnIndex(path, table, "Links", "last");
            indicesMap.put("last", this.lastIndex);

            // Registers the map only after all four lookups have succeeded.
            setIndicesMap(indicesMap);
        }

        /**
         * Overwrites this instance's indices in place from another instance, so holders of this
         * object see the new column positions without replacing it.
         */
        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            // The cast throws ClassCastException if the argument is any other ColumnInfo subclass;
            // callers must pass column info for the same Links class.
            final LinksColumnInfo src = (LinksColumnInfo) other;
            this.nextIndex = src.nextIndex;
            this.prevIndex = src.prevIndex;
            this.firstIndex = src.firstIndex;
            this.lastIndex = src.lastIndex;

            // Takes over the source's name-to-index map so the map stays in step with the copied
            // fields.
            setIndicesMap(src.getIndicesMap());
        }

        /**
         * Narrows the base clone's return type to LinksColumnInfo so callers can skip the cast.
         */
        @Override
        public final LinksColumnInfo clone() {
            return (LinksColumnInfo) super.clone();
        }

    }
    /**
     * Column indices for this proxy's table; null until realm$injectObjectContext assigns it from
     * the object context.
     */
    private LinksColumnInfo columnInfo;
    /**
     * Realm, row and construction flags for this object; the accessors dereference it without a
     * null check, so it must be injected before any of them runs.
     */
    private ProxyState<com.braneza.android.model.CreateEvent.Links> proxyState;
    /**
     * Field names in the same order as the columns are declared in createRealmObjectSchema,
     * exposed read-only through getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("next");
        fieldNames.add("prev");
        fieldNames.add("first");
        fieldNames.add("last");
        // Wrapped as unmodifiable so callers of getFieldNames cannot alter the shared list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Ends the construction phase, after which every realmSet$ method takes its normal checked
     * path. This dereferences proxyState, so realm$injectObjectContext must already have set it
     * when this body runs.
     */
    LinksRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Fills proxyState and columnInfo from the object context that BaseRealm holds for the object
     * being created.
     */
    @Override
    public void realm$injectObjectContext() {
        // Returns early when already injected, so repeated calls keep the first realm and row and
        // never replace the state.
        if (this.proxyState != null) {
            return;
        }
        // The context supplies the column info, realm, row, default-value flag and excluded field
        // names that the construction-phase branch of each setter reads.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (LinksColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.braneza.android.model.CreateEvent.Links>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Whether field initial values may be written during construction; createObjectInternal
        // callers choose this, true for JSON objects and false for copy.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Field names the construction-phase setters must leave untouched, because the caller will
        // set them itself.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Returns the linked Next object, or null when the link column is empty. checkIfValid runs
     * first so a realm that is no longer usable fails before the row is read.
     */
    @Override
    @SuppressWarnings("cast")
    public com.braneza.android.model.CreateEvent.Next realmGet$next() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.nextIndex)) {
            return null;
        }
        // Wraps the target row index in a proxy of the Next class through the realm, with default
        // values not accepted and no excluded fields.
        return (com.braneza.android.model.CreateEvent.Next) proxyState.getRealm$realm().get(com.braneza.android.model.CreateEvent.Next.class, proxyState.getRow$realm().getLink(columnInfo.nextIndex), false, Collections.<String>emptyList());
    }

    /**
     * Sets or clears the next link. During construction it applies the value only if defaults are
     * accepted and "next" is not excluded. Afterwards the value must be null or a valid managed
     * object from this same realm instance, otherwise IllegalArgumentException is thrown.
     */
    @Override
    public void realmSet$next(com.braneza.android.model.CreateEvent.Next value) {
        // Construction phase: the value comes from a field initializer of the model class, so it
        // is applied only when the creator asked for defaults.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Skipped when the caller will assign this field itself, which keeps a default from
            // creating an extra linked object.
            if (proxyState.getExcludeFields$realm().contains("next")) {
                return;
            }
            // An unmanaged initial value is first copied into the realm to obtain a row it can
            // link to; the cast requires the realm to be a Realm instance.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.nextIndex);
            } else {
                if (!RealmObject.isValid((com.braneza.android.model.CreateEvent.Next) value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                // Compares realm instances by reference, so an object from another instance of the
                // same file is still rejected.
                if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                // Writes through the table with the final flag true, unlike the normal path, which
                // sets the link directly on the row.
                row.getTable().setLink(columnInfo.nextIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        // Normal path: the realm must still be usable before any write.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.nextIndex);
            return;
        }
        // Unmanaged objects are rejected here instead of being copied in, unlike the construction
        // branch; callers must copy them into the realm first.
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Only the target's row index is stored; the link refers to that row, not to the Java
        // object.
        final Row targetRow = ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm();
        proxyState.getRow$realm().setLink(columnInfo.nextIndex, targetRow.getIndex());
    }

    /**
     * Same contract as realmGet$next, applied to the prev column and the Prev class.
     */
    @Override
    @SuppressWarnings("cast")
    public com.braneza.android.model.CreateEvent.Prev realmGet$prev() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.prevIndex)) {
            return null;
        }
        return (com.braneza.android.model.CreateEvent.Prev) proxyState.getRealm$realm().get(com.braneza.android.model.CreateEvent.Prev.class, proxyState.getRow$realm().getLink(columnInfo.prevIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same two-phase rules as realmSet$next for the prev column: conditional default during
     * construction, and strict validity and same-realm checks afterwards.
     */
    @Override
    public void realmSet$prev(com.braneza.android.model.CreateEvent.Prev value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // "prev" in the excluded list means createOrUpdateUsingJsonObject will set this link
            // from JSON itself.
            if (proxyState.getExcludeFields$realm().contains("prev")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.prevIndex);
            } else {
                // Validity is checked after any copy, so a freshly copied value passes while an
                // invalidated managed one is rejected.
                if (!RealmObject.isValid((com.braneza.android.model.CreateEvent.Prev) value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                row.getTable().setLink(columnInfo.prevIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.prevIndex);
            return;
        }
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        final Row targetRow = ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm();
        // Links this row to the target's row index in the prev column.
        proxyState.getRow$realm().setLink(columnInfo.prevIndex, targetRow.getIndex());
    }

    /**
     * Same contract as realmGet$next, applied to the first column and the First class.
     */
    @Override
    @SuppressWarnings("cast")
    public com.braneza.android.model.CreateEvent.First realmGet$first() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.firstIndex)) {
            return null;
        }
        return (com.braneza.android.model.CreateEvent.First) proxyState.getRealm$realm().get(com.braneza.android.model.CreateEvent.First.class, proxyState.getRow$realm().getLink(columnInfo.firstIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same two-phase rules as realmSet$next for the first column.
     */
    @Override
    public void realmSet$first(com.braneza.android.model.CreateEvent.First value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("first")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.firstIndex);
            } else {
                if (!RealmObject.isValid((com.braneza.android.model.CreateEvent.First) value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                // Construction-phase write for first, with the same final flag true used by the
                // other fields.
                row.getTable().setLink(columnInfo.firstIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.firstIndex);
            return;
        }
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        final Row targetRow = ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm();
        proxyState.getRow$realm().setLink(columnInfo.firstIndex, targetRow.getIndex());
    }

    /**
     * Same contract as realmGet$next, applied to the last column and the Last class.
     */
    @Override
    @SuppressWarnings("cast")
    public com.braneza.android.model.CreateEvent.Last realmGet$last() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.lastIndex)) {
            return null;
        }
        return (com.braneza.android.model.CreateEvent.Last) proxyState.getRealm$realm().get(com.braneza.android.model.CreateEvent.Last.class, proxyState.getRow$realm().getLink(columnInfo.lastIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same two-phase rules as realmSet$next for the last column.
     */
    @Override
    public void realmSet$last(com.braneza.android.model.CreateEvent.Last value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("last")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.lastIndex);
            } else {
                if (!RealmObject.isValid((com.braneza.android.model.CreateEvent.Last) value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                row.getTable().setLink(columnInfo.lastIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.lastIndex);
            return;
        }
        // Both checks are needed: an unmanaged object has no row, and an invalid one has lost its
        // row.
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        final Row targetRow = ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm();
        proxyState.getRow$realm().setLink(columnInfo.lastIndex, targetRow.getIndex());
    }

    /**
     * Adds the "Links" class with four object fields to the schema if it is absent and returns it.
     * If the class already exists, the existing schema is returned without checking its fields.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("Links")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("Links");
            // Each target class must exist before its field is added, because the field needs the
            // target's schema; missing targets are created through their own proxy.
            if (!realmSchema.contains("Next")) {
                io.realm.NextRealmProxy.createRealmObjectSchema(realmSchema);
            }
            // Field order here (next, prev, first, last) matches FIELD_NAMES.
            realmObjectSchema.add("next", RealmFieldType.OBJECT, realmSchema.get("Next"));
            if (!realmSchema.contains("Prev")) {
                io.realm.PrevRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("prev", RealmFieldType.OBJECT, realmSchema.get("Prev"));
            if (!realmSchema.contains("First")) {
                io.realm.FirstRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("first", RealmFieldType.OBJECT, realmSchema.get("First"));
            if (!realmSchema.contains("Last")) {
                io.realm.LastRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add("last", RealmFieldType.OBJECT, realmSchema.get("Last"));
            return realmObjectSchema;
        }
        return realmSchema.get("Links");
    }

    /**
     * Checks that the table stored in the file matches this class and returns its column indices.
     * Any mismatch throws RealmMigrationNeededException carrying the file path. Checks run in
     * order: table present, column count, no primary key, then for each field its presence, OBJECT
     * type, target table and link target schema.
     */
    public static LinksColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_Links")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'Links' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_Links");
        final long columnCount = table.getColumnCount();
        // Fewer than 4 columns always fails. More than 4 fails unless allowExtraColumns is true:
        // for example, 5 columns with the flag set only logs a debug line and validation
        // continues.
        if (columnCount != 4) {
            if (columnCount < 4) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 4 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 4 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 4 but was " + columnCount);
            }
        }
        // Builds a name-to-type map of every column, including extra ones, so each field below is
        // checked by name regardless of its position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the link target comparisons need the resolved
        // column indices.
        final LinksColumnInfo columnInfo = new LinksColumnInfo(sharedRealm.getPath(), table);

        // Links declares no primary key, so any primary key on the stored table counts as a schema
        // change.
        if (table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }

        if (!columnTypes.containsKey("next")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'next' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("next") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Next' for field 'next'");
        }
        if (!sharedRealm.hasTable("class_Next")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Next' for field 'next'");
        }
        Table table_1 = sharedRealm.getTable("class_Next");
        // Compares the table the column actually links to with the expected target table, so a
        // link column pointing at the wrong class is rejected even when its type is OBJECT.
        if (!table.getLinkTarget(columnInfo.nextIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'next': '" + table.getLinkTarget(columnInfo.nextIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("prev")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'prev' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("prev") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Prev' for field 'prev'");
        }
        if (!sharedRealm.hasTable("class_Prev")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Prev' for field 'prev'");
        }
        Table table_2 = sharedRealm.getTable("class_Prev");
        if (!table.getLinkTarget(columnInfo.prevIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'prev': '" + table.getLinkTarget(columnInfo.prevIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        if (!columnTypes.containsKey("first")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'first' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("first") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'First' for field 'first'");
        }
        if (!sharedRealm.hasTable("class_First")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_First' for field 'first'");
        }
        Table table_3 = sharedRealm.getTable("class_First");
        if (!table.getLinkTarget(columnInfo.firstIndex).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'first': '" + table.getLinkTarget(columnInfo.firstIndex).getName() + "' expected - was '" + table_3.getName() + "'");
        }
        if (!columnTypes.containsKey("last")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'last' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("last") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Last' for field 'last'");
        }
        if (!sharedRealm.hasTable("class_Last")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Last' for field 'last'");
        }
        Table table_4 = sharedRealm.getTable("class_Last");
        if (!table.getLinkTarget(columnInfo.lastIndex).hasSameSchema(table_4)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'last': '" + table.getLinkTarget(columnInfo.lastIndex).getName() + "' expected - was '" + table_4.getName() + "'");
        }
        // Reached only if every check passed; the caller receives indices valid for this exact
        // table.
        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable list of the four field names.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a new managed Links from a JSON object and sets each link that appears as a key. A
     * null value clears the link, and an object value is built by the target proxy with the same
     * update flag. Absent keys keep whatever createObjectInternal applied.
     */
    @SuppressWarnings("cast")
    public static com.braneza.android.model.CreateEvent.Links createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Every key present in the JSON is excluded so that the construction-phase setters skip it
        // and no default object is created only to be replaced.
        final List<String> excludeFields = new ArrayList<String>(4);
        if (json.has("next")) {
            excludeFields.add("next");
        }
        if (json.has("prev")) {
            excludeFields.add("prev");
        }
        if (json.has("first")) {
            excludeFields.add("first");
        }
        if (json.has("last")) {
            excludeFields.add("last");
        }
        // The true argument lets field defaults apply to the fields not named in the JSON.
        com.braneza.android.model.CreateEvent.Links obj = realm.createObjectInternal(com.braneza.android.model.CreateEvent.Links.class, true, excludeFields);
        // Example: {"next": null, "first": {...}} excludes next and first, clears next, builds
        // first through FirstRealmProxy, and leaves prev and last at their defaults.
        if (json.has("next")) {
            if (json.isNull("next")) {
                ((LinksRealmProxyInterface) obj).realmSet$next(null);
            } else {
                // getJSONObject throws JSONException if the value is neither null nor an object,
                // such as a string.
                com.braneza.android.model.CreateEvent.Next nextObj = io.realm.NextRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("next"), update);
                ((LinksRealmProxyInterface) obj).realmSet$next(nextObj);
            }
        }
        if (json.has("prev")) {
            if (json.isNull("prev")) {
                ((LinksRealmProxyInterface) obj).realmSet$prev(null);
            } else {
                com.braneza.android.model.CreateEvent.Prev prevObj = io.realm.PrevRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("prev"), update);
                ((LinksRealmProxyInterface) obj).realmSet$prev(prevObj);
            }
        }
        if (json.has("first")) {
            if (json.isNull("first")) {
                ((LinksRealmProxyInterface) obj).realmSet$first(null);
            } else {
                com.braneza.android.model.CreateEvent.First firstObj = io.realm.FirstRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("first"), update);
                ((LinksRealmProxyInterface) obj).realmSet$first(firstObj);
            }
        }
        if (json.has("last")) {
            if (json.isNull("last")) {
                ((LinksRealmProxyInterface) obj).realmSet$last(null);
            } else {
                com.braneza.android.model.CreateEvent.Last lastObj = io.realm.LastRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("last"), update);
                ((LinksRealmProxyInterface) obj).realmSet$last(lastObj);
            }
        }
        // Returned object is managed, since it came from createObjectInternal.
        return obj;
    }

    /**
     * Streams one JSON object into a new unmanaged Links, then copies it into the realm. Unknown
     * keys are skipped, and a key that repeats overwrites the earlier value. JsonReader requires
     * Android API 11, hence the target annotation.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static com.braneza.android.model.CreateEvent.Links createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final com.braneza.android.model.CreateEvent.Links obj = new com.braneza.android.model.CreateEvent.Links();
        // The reader must be positioned at the start of an object; beginObject throws IOException
        // otherwise.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("next")) {
                // A JSON null must still be consumed with skipValue, or the next nextName call
                // would find the null token instead of a name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LinksRealmProxyInterface) obj).realmSet$next(null);
                } else {
                    // The nested call reads the whole nested object, leaving the reader on the
                    // next name of this object.
                    com.braneza.android.model.CreateEvent.Next nextObj = io.realm.NextRealmProxy.createUsingJsonStream(realm, reader);
                    ((LinksRealmProxyInterface) obj).realmSet$next(nextObj);
                }
            } else if (name.equals("prev")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LinksRealmProxyInterface) obj).realmSet$prev(null);
                } else {
                    com.braneza.android.model.CreateEvent.Prev prevObj = io.realm.PrevRealmProxy.createUsingJsonStream(realm, reader);
                    ((LinksRealmProxyInterface) obj).realmSet$prev(prevObj);
                }
            } else if (name.equals("first")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LinksRealmProxyInterface) obj).realmSet$first(null);
                } else {
                    com.braneza.android.model.CreateEvent.First firstObj = io.realm.FirstRealmProxy.createUsingJsonStream(realm, reader);
                    ((LinksRealmProxyInterface) obj).realmSet$first(firstObj);
                }
            } else if (name.equals("last")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LinksRealmProxyInterface) obj).realmSet$last(null);
                } else {
                    com.braneza.android.model.CreateEvent.Last lastObj = io.realm.LastRealmProxy.createUsingJsonStream(realm, reader);
                    ((LinksRealmProxyInterface) obj).realmSet$last(lastObj);
                }
            } else {
                // Values of unrecognized keys are consumed whole, including nested objects and
                // arrays, so parsing stays aligned.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the caller's reader continues after this object.
        reader.endObject();
        // Only this final copy writes the Links object to the database.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed Links for the given object. An object already managed by a realm on this
     * thread with the same path is returned unchanged, and one from another thread throws
     * IllegalArgumentException. Otherwise it returns the cached copy or makes a new one.
     */
    public static com.braneza.android.model.CreateEvent.Links copyOrUpdate(Realm realm, com.braneza.android.model.CreateEvent.Links object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            // Checked before the path comparison, so an object from another thread fails even when
            // it belongs to the same file.
            if (otherRealm != null && otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // A proxy whose realm is null is not treated as managed and falls through to copying.
            if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps objects already copied during this operation to their managed copies, so
        // shared or cyclic references resolve to one copy.
        RealmModel cachedRealmObject = (RealmObjectProxy)cache.get(object);
        if (cachedRealmObject != null) {
            return (com.braneza.android.model.CreateEvent.Links) cachedRealmObject;
        }

        return copy(realm, object, update, cache);
    }

    /**
     * Creates a managed row for an unmanaged Links and copies its four links. Targets are copied
     * through their own proxies and reused from the cache when already done.
     */
    public static com.braneza.android.model.CreateEvent.Links copy(Realm realm, com.braneza.android.model.CreateEvent.Links newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Checked again here because copy can be entered directly, not only through copyOrUpdate.
        RealmModel cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.braneza.android.model.CreateEvent.Links) cachedRealmObject;
        }

        // rejecting default values to avoid creating unexpected objects from RealmModel/RealmList fields.
        com.braneza.android.model.CreateEvent.Links realmObject = realm.createObjectInternal(com.braneza.android.model.CreateEvent.Links.class, false, Collections.<String>emptyList());
        // The new object is cached before its links are copied, so a cycle that leads back to this
        // Links finds the copy instead of recursing without end.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        // Set link fields, reusing already copied objects from the cache
        com.braneza.android.model.CreateEvent.Next nextObj = ((LinksRealmProxyInterface) newObject).realmGet$next();
        // The source link is read through the interface, which works for both unmanaged and
        // managed sources.
        if (nextObj != null) {
            com.braneza.android.model.CreateEvent.Next cachenext = (com.braneza.android.model.CreateEvent.Next) cache.get(nextObj);
            // Reusing a cached copy keeps one managed object per source object, even when several
            // links share a target.
            if (cachenext != null) {
                ((LinksRealmProxyInterface) realmObject).realmSet$next(cachenext);
            } else {
                ((LinksRealmProxyInterface) realmObject).realmSet$next(io.realm.NextRealmProxy.copyOrUpdate(realm, nextObj, update, cache));
            }
        } else {
            ((LinksRealmProxyInterface) realmObject).realmSet$next(null);
        }

        com.braneza.android.model.CreateEvent.Prev prevObj = ((LinksRealmProxyInterface) newObject).realmGet$prev();
        if (prevObj != null) {
            com.braneza.android.model.CreateEvent.Prev cacheprev = (com.braneza.android.model.CreateEvent.Prev) cache.get(prevObj);
            if (cacheprev != null) {
                ((LinksRealmProxyInterface) realmObject).realmSet$prev(cacheprev);
            } else {
                ((LinksRealmProxyInterface) realmObject).realmSet$prev(io.realm.PrevRealmProxy.copyOrUpdate(realm, prevObj, update, cache));
            }
        } else {
            ((LinksRealmProxyInterface) realmObject).realmSet$prev(null);
        }

        com.braneza.android.model.CreateEvent.First firstObj = ((LinksRealmProxyInterface) newObject).realmGet$first();
        if (firstObj != null) {
            com.braneza.android.model.CreateEvent.First cachefirst = (com.braneza.android.model.CreateEvent.First) cache.get(firstObj);
            if (cachefirst != null) {
                ((LinksRealmProxyInterface) realmObject).realmSet$first(cachefirst);
            } else {
                ((LinksRealmProxyInterface) realmObject).realmSet$first(io.realm.FirstRealmProxy.copyOrUpdate(realm, firstObj, update, cache));
            }
        } else {
            ((LinksRealmProxyInterface) realmObject).realmSet$first(null);
        }

        com.braneza.android.model.CreateEvent.Last lastObj = ((LinksRealmProxyInterface) newObject).realmGet$last();
        if (lastObj != null) {
            com.braneza.android.model.CreateEvent.Last cachelast = (com.braneza.android.model.CreateEvent.Last) cache.get(lastObj);
            if (cachelast != null) {
                ((LinksRealmProxyInterface) realmObject).realmSet$last(cachelast);
            } else {
                ((LinksRealmProxyInterface) realmObject).realmSet$last(io.realm.LastRealmProxy.copyOrUpdate(realm, lastObj, update, cache));
            }
        } else {
            ((LinksRealmProxyInterface) realmObject).realmSet$last(null);
        }
        return realmObject;
    }

    /**
     * Writes an unmanaged Links as a new row without creating a proxy and returns its row index.
     * An object already managed by a realm with the same path returns its existing row index and
     * nothing is written.
     */
    public static long insert(Realm realm, com.braneza.android.model.CreateEvent.Links object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.braneza.android.model.CreateEvent.Links.class);
        // Native table pointer used by the static native setters below.
        long tableNativePtr = table.getNativeTablePointer();
        LinksColumnInfo columnInfo = (LinksColumnInfo) realm.schema.getColumnInfo(com.braneza.android.model.CreateEvent.Links.class);
        // Adds one empty row; its links start empty, so a null source link needs no write here.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        // Cached before the links are written so a cycle back to this object reuses this row index
        // instead of inserting again.
        cache.put(object, rowIndex);

        com.braneza.android.model.CreateEvent.Next nextObj = ((LinksRealmProxyInterface)object).realmGet$next();
        if (nextObj != null) {
            // A target already inserted in this operation is linked by its cached row index;
            // otherwise it is inserted now and returns its index.
            Long cachenext = cache.get(nextObj);
            if (cachenext == null) {
                cachenext = io.realm.NextRealmProxy.insert(realm, nextObj, cache);
            }
            // Links column nextIndex of the new row to the target row, with the final flag false.
            Table.nativeSetLink(tableNativePtr, columnInfo.nextIndex, rowIndex, cachenext, false);
        }

        com.braneza.android.model.CreateEvent.Prev prevObj = ((LinksRealmProxyInterface)object).realmGet$prev();
        if (prevObj != null) {
            Long cacheprev = cache.get(prevObj);
            if (cacheprev == null) {
                cacheprev = io.realm.PrevRealmProxy.insert(realm, prevObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.prevIndex, rowIndex, cacheprev, false);
        }

        com.braneza.android.model.CreateEvent.First firstObj = ((LinksRealmProxyInterface)object).realmGet$first();
        if (firstObj != null) {
            Long cachefirst = cache.get(firstObj);
            if (cachefirst == null) {
                cachefirst = io.realm.FirstRealmProxy.insert(realm, firstObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.firstIndex, rowIndex, cachefirst, false);
        }

        com.braneza.android.model.CreateEvent.Last lastObj = ((LinksRealmProxyInterface)object).realmGet$last();
        if (lastObj != null) {
            Long cachelast = cache.get(lastObj);
            if (cachelast == null) {
                cachelast = io.realm.LastRealmProxy.insert(realm, lastObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.lastIndex, rowIndex, cachelast, false);
        }
        return rowIndex;
    }

    /**
     * Bulk insert that fetches the table, pointer and column info once for all objects. Objects
     * already in the cache are skipped, so a repeated object is written once, and managed objects
     * from the same path are only cached with their existing row index.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.braneza.android.model.CreateEvent.Links.class);
        long tableNativePtr = table.getNativeTablePointer();
        LinksColumnInfo columnInfo = (LinksColumnInfo) realm.schema.getColumnInfo(com.braneza.android.model.CreateEvent.Links.class);
        com.braneza.android.model.CreateEvent.Links object = null;
        while (objects.hasNext()) {
            // Every element must be a Links; any other model type throws ClassCastException here.
            object = (com.braneza.android.model.CreateEvent.Links) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // The existing row index is cached so later links to this object point at the
                    // row it already has.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Same per-object steps as the single insert: add a row, cache it, then write the
                // links whose targets are non-null.
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);

                com.braneza.android.model.CreateEvent.Next nextObj = ((LinksRealmProxyInterface)object).realmGet$next();
                if (nextObj != null) {
                    Long cachenext = cache.get(nextObj);
                    if (cachenext == null) {
                        cachenext = io.realm.NextRealmProxy.insert(realm, nextObj, cache);
                    }
                    // Written through the Table object rather than the static native call used in
                    // the single insert, with the same final flag false.
                    table.setLink(columnInfo.nextIndex, rowIndex, cachenext, false);
                }

                com.braneza.android.model.CreateEvent.Prev prevObj = ((LinksRealmProxyInterface)object).realmGet$prev();
                if (prevObj != null) {
                    Long cacheprev = cache.get(prevObj);
                    if (cacheprev == null) {
                        cacheprev = io.realm.PrevRealmProxy.insert(realm, prevObj, cache);
                    }
                    table.setLink(columnInfo.prevIndex, rowIndex, cacheprev, false);
                }

                com.braneza.android.model.CreateEvent.First firstObj = ((LinksRealmProxyInterface)object).realmGet$first();
                if (firstObj != null) {
                    Long cachefirst = cache.get(firstObj);
                    if (cachefirst == null) {
                        cachefirst = io.realm.FirstRealmProxy.insert(realm, firstObj, cache);
                    }
                    table.setLink(columnInfo.firstIndex, rowIndex, cachefirst, false);
                }

                com.braneza.android.model.CreateEvent.Last lastObj = ((LinksRealmProxyInterface)object).realmGet$last();
                if (lastObj != null) {
                    Long cachelast = cache.get(lastObj);
                    if (cachelast == null) {
                        cachelast = io.realm.LastRealmProxy.insert(realm, lastObj, cache);
                    }
                    table.setLink(columnInfo.lastIndex, rowIndex, cachelast, false);
                }
            }
        }
    }

    /**
     * Same as insert except that null links are explicitly cleared. Because Links has no primary
     * key, no existing row is matched: apart from the managed same-path fast path, each call adds
     * a new row.
     */
    public static long insertOrUpdate(Realm realm, com.braneza.android.model.CreateEvent.Links object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.braneza.android.model.CreateEvent.Links.class);
        long tableNativePtr = table.getNativeTablePointer();
        LinksColumnInfo columnInfo = (LinksColumnInfo) realm.schema.getColumnInfo(com.braneza.android.model.CreateEvent.Links.class);
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);

        com.braneza.android.model.CreateEvent.Next nextObj = ((LinksRealmProxyInterface)object).realmGet$next();
        if (nextObj != null) {
            Long cachenext = cache.get(nextObj);
            if (cachenext == null) {
                // Targets go through their own insertOrUpdate, so the update behaviour is decided
                // by each target class.
                cachenext = io.realm.NextRealmProxy.insertOrUpdate(realm, nextObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.nextIndex, rowIndex, cachenext, false);
        } else {
            // Explicitly clears the link on the new row when the source field is null.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.nextIndex, rowIndex);
        }

        com.braneza.android.model.CreateEvent.Prev prevObj = ((LinksRealmProxyInterface)object).realmGet$prev();
        if (prevObj != null) {
            Long cacheprev = cache.get(prevObj);
            if (cacheprev == null) {
                cacheprev = io.realm.PrevRealmProxy.insertOrUpdate(realm, prevObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.prevIndex, rowIndex, cacheprev, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.prevIndex, rowIndex);
        }

        com.braneza.android.model.CreateEvent.First firstObj = ((LinksRealmProxyInterface)object).realmGet$first();
        if (firstObj != null) {
            Long cachefirst = cache.get(firstObj);
            if (cachefirst == null) {
                cachefirst = io.realm.FirstRealmProxy.insertOrUpdate(realm, firstObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.firstIndex, rowIndex, cachefirst, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.firstIndex, rowIndex);
        }

        com.braneza.android.model.CreateEvent.Last lastObj = ((LinksRealmProxyInterface)object).realmGet$last();
        if (lastObj != null) {
            Long cachelast = cache.get(lastObj);
            if (cachelast == null) {
                cachelast = io.realm.LastRealmProxy.insertOrUpdate(realm, lastObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.lastIndex, rowIndex, cachelast, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.lastIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate with the same skip rules as the bulk insert: cached objects are
     * skipped and managed same-path objects only record their row index.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.braneza.android.model.CreateEvent.Links.class);
        long tableNativePtr = table.getNativeTablePointer();
        LinksColumnInfo columnInfo = (LinksColumnInfo) realm.schema.getColumnInfo(com.braneza.android.model.CreateEvent.Links.class);
        com.braneza.android.model.CreateEvent.Links object = null;
        while (objects.hasNext()) {
            object = (com.braneza.android.model.CreateEvent.Links) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Each remaining object gets a new row, and null links are cleared explicitly as
                // in the single-object version.
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);

                com.braneza.android.model.CreateEvent.Next nextObj = ((LinksRealmProxyInterface)object).realmGet$next();
                if (nextObj != null) {
                    Long cachenext = cache.get(nextObj);
                    if (cachenext == null) {
                        cachenext = io.realm.NextRealmProxy.insertOrUpdate(realm, nextObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.nextIndex, rowIndex, cachenext, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.nextIndex, rowIndex);
                }

                com.braneza.android.model.CreateEvent.Prev prevObj = ((LinksRealmProxyInterface)object).realmGet$prev();
                if (prevObj != null) {
                    Long cacheprev = cache.get(prevObj);
                    if (cacheprev == null) {
                        cacheprev = io.realm.PrevRealmProxy.insertOrUpdate(realm, prevObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.prevIndex, rowIndex, cacheprev, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.prevIndex, rowIndex);
                }

                com.braneza.android.model.CreateEvent.First firstObj = ((LinksRealmProxyInterface)object).realmGet$first();
                if (firstObj != null) {
                    Long cachefirst = cache.get(firstObj);
                    if (cachefirst == null) {
                        cachefirst = io.realm.FirstRealmProxy.insertOrUpdate(realm, firstObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.firstIndex, rowIndex, cachefirst, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.firstIndex, rowIndex);
                }

                com.braneza.android.model.CreateEvent.Last lastObj = ((LinksRealmProxyInterface)object).realmGet$last();
                if (lastObj != null) {
                    Long cachelast = cache.get(lastObj);
                    if (cachelast == null) {
                        cachelast = io.realm.LastRealmProxy.insertOrUpdate(realm, lastObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.lastIndex, rowIndex, cachelast, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.lastIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed Links, following links down to maxDepth. Depth grows
     * by one per link, and anything deeper than maxDepth becomes null. For example, with maxDepth
     * 1 the Links at depth 0 and its Next at depth 1 are copied, and Next's own links at depth 2
     * become null.
     */
    public static com.braneza.android.model.CreateEvent.Links createDetachedCopy(com.braneza.android.model.CreateEvent.Links realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null source, which includes a null link passed down from a parent, yields null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is in cache.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.braneza.android.model.CreateEvent.Links unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.braneza.android.model.CreateEvent.Links)cachedObject.object;
            }
            unmanagedObject = (com.braneza.android.model.CreateEvent.Links)cachedObject.object;
            // Records the shallower depth so later visits at this depth or deeper reuse the copy.
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new com.braneza.android.model.CreateEvent.Links();
            // Cached before the links are copied so a cycle back to this object returns the same
            // unmanaged instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        // Deep copy of all fields.
        ((LinksRealmProxyInterface) unmanagedObject).realmSet$next(io.realm.NextRealmProxy.createDetachedCopy(((LinksRealmProxyInterface)realmObject).realmGet$next(), currentDepth + 1, maxDepth, cache));
        ((LinksRealmProxyInterface) unmanagedObject).realmSet$prev(io.realm.PrevRealmProxy.createDetachedCopy(((LinksRealmProxyInterface)realmObject).realmGet$prev(), currentDepth + 1, maxDepth, cache));
        ((LinksRealmProxyInterface) unmanagedObject).realmSet$first(io.realm.FirstRealmProxy.createDetachedCopy(((LinksRealmProxyInterface)realmObject).realmGet$first(), currentDepth + 1, maxDepth, cache));
        ((LinksRealmProxyInterface) unmanagedObject).realmSet$last(io.realm.LastRealmProxy.createDetachedCopy(((LinksRealmProxyInterface)realmObject).realmGet$last(), currentDepth + 1, maxDepth, cache));
        return unmanagedObject;
    }

    /**
     * Returns a one-line summary in which each link appears as its class name or null, for example
     * "Links = [{next:Next},{prev:null},{first:null},{last:Last}]". An invalid object gives
     * "Invalid object" instead of reading the row.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Links = [");
        stringBuilder.append("{next:");
        // Only the presence of the linked object is shown, not its contents, so printing never
        // recurses into linked objects.
        stringBuilder.append(realmGet$next() != null ? "Next" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{prev:");
        stringBuilder.append(realmGet$prev() != null ? "Prev" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{first:");
        stringBuilder.append(realmGet$first() != null ? "First" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{last:");
        stringBuilder.append(realmGet$last() != null ? "Last" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the realm and row of this proxy; the static helpers use it to test membership and to
     * read row indices.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the realm path, table name and row index with the usual 17/31 scheme, matching
     * equals. The long row index is folded into an int by XOR-ing its high and low halves: for
     * index 5 the high half is 0, giving 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Mixes in the row index after path and table, so the same index in different tables or
        // files usually hashes differently.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they refer to the same row: the same class, realm path, table
     * name and row index. The Java object identity does not matter.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same proxy class, so an unmanaged Links is never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        LinksRealmProxy aLinks = (LinksRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aLinks.proxyState.getRealm$realm().getPath();
        // Null-aware comparison: two null paths count as equal, and one null path against a
        // non-null one does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aLinks.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compared last; the row index only identifies a row within one table of one file.
        if (proxyState.getRow$realm().getIndex() != aLinks.proxyState.getRow$realm().getIndex()) {
            return false;
        }

        return true;
    }

    /**
     * Table name of the Links class, using the same "class_" prefix that validateTable expects.
     */
    public static String getTableName() {
        return "class_Links";
    }

}
