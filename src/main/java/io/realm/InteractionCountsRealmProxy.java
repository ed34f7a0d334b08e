/*
 * Maps the InteractionCounts model onto a Realm table named class_InteractionCounts with twenty
 * integer columns: nineteen nullable, plus PRAYERDONE, which is required. The inner column-info
 * class looks up each column's index by name once. Every proxy instance then uses those indices to
 * turn its field accessors into reads and writes on a native row, held in a ProxyState that
 * realm$injectObjectContext must fill before any accessor runs. Static helpers cover the rest of
 * the object's life: declaring and validating the table shape, filling rows from JSON, from other
 * objects or through bulk insert, and copying row data back into plain unmanaged objects.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.braneza.android.model.InteractionCounts;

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
 * Managed subclass of the model. It stores no field values itself: each realmGet$ and realmSet$
 * method goes through proxyState to the current Realm and row, and uses columnInfo to find the
 * column. The JSON, copy and insert helpers cast model objects to
 * InteractionCountsRealmProxyInterface to reach those accessors. So any object passed to them,
 * managed or not, must implement that interface, or the cast throws ClassCastException.
 */
public class InteractionCountsRealmProxy extends InteractionCounts
    implements RealmObjectProxy, InteractionCountsRealmProxyInterface {

    /**
     * Caches the native column index of every field for one table, so accessors never look up
     * columns by name. One instance is built by validateTable and reused by every proxy of the
     * same Realm schema. Cloneable lets the schema code duplicate it cheaply, and
     * copyColumnInfoFrom lets it be refreshed in place.
     */
    static final class InteractionCountsColumnInfo extends ColumnInfo
        implements Cloneable {

        /**
         * One field per model column, each holding the native column index that
         * getValidColumnIndex returned in the constructor. Accessors, validateTable's nullability
         * checks and the insert helpers all read these; a wrong value here would send reads and
         * writes to a different column.
         */
        public long lIKEOPTION2Index;
        public long PRAYERDONEIndex;
        public long lIKEOPTION3Index;
        public long lIKEOPTION1Index;
        public long lIKEOPTION4Index;
        public long lIKEOPTION5Index;
        public long lIKEOPTION6Index;
        public long POLLOPTION1Index;
        public long POLLOPTION2Index;
        public long POLLOPTION3Index;
        public long POLLOPTION4Index;
        public long POLLOPTION5Index;
        public long VIEWIndex;
        public long VIEWTOTIndex;
        public long rSVPMAYBEIndex;
        public long RSVPWAITLISTIndex;
        public long rSVPNOIndex;
        public long rSVPYESIndex;
        public long cOMMENTTOTIndex;
        public long cOMMENTIndex;

        /**
         * Resolves all twenty columns by name against the given table. Each index goes both into
         * its own field and into a name-keyed map, and the map is handed to the base class at the
         * end. The path argument is passed with each lookup so that any failure can name the Realm
         * file.
         */
        InteractionCountsColumnInfo(String path, Table table) {
            // Sized for the twenty entries below. HashMap rounds a requested capacity up to 32,
            // and 32 times the default load factor of 0.75 gives a threshold of 24, so all twenty
            // puts fit without the table being resized.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(20);
            this.lIKEOPTION2Index = getValidColumnIndex(path, table, "InteractionCounts", "lIKEOPTION2");
            indicesMap.put("lIKEOPTION2", this.lIKEOPTION2Index);

            this.PRAYERDONEIndex = getValidColumnIndex(path, table, "InteractionCounts", "PRAYERDONE");
            indicesMap.put("PRAYERDONE", this.PRAYERDONEIndex);

            this.lIKEOPTION3Index = getValidColumnIndex(path, table, "InteractionCounts", "lIKEOPTION3");
            indicesMap.put("lIKEOPTION3", this.lIKEOPTION3Index);

            this.lIKEOPTION1Index = getValidColumnIndex(path, table, "InteractionCounts", "lIKEOPTION1");
            indicesMap.put("lIKEOPTION1", this.lIKEOPTION1Index);

            this.lIKEOPTION4Index = getValidColumnIndex(path, table, "InteractionCounts", "lIKEOPTION4");
            indicesMap.put("lIKEOPTION4", this.lIKEOPTION4Index);

            this.lIKEOPTION5Index = getValidColumnIndex(path, table, "InteractionCounts", "lIKEOPTION5");
            indicesMap.put("lIKEOPTION5", this.lIKEOPTION5Index);

            this.lIKEOPTION6Index = getValidColumnIndex(path, table, "InteractionCounts", "lIKEOPTION6");
            indicesMap.put("lIKEOPTION6", this.lIKEOPTION6Index);

            this.POLLOPTION1Index = getValidColumnIndex(path, table, "InteractionCounts", "POLLOPTION1");
            indicesMap.put("POLLOPTION1", this.POLLOPTION1Index);

            this.POLLOPTION2Index = getValidColumnIndex(path, table, "InteractionCounts", "POLLOPTION2");
            indicesMap.put("POLLOPTION2", this.POLLOPTION2Index);

            this.POLLOPTION3Index = getValidColumnIndex(path, table, "InteractionCounts", "POLLOPTION3");
            indicesMap.put("POLLOPTION3", this.POLLOPTION3Index);

            this.POLLOPTION4Index = getValidColumnIndex(path, table, "InteractionCounts", "POLLOPTION4");
            indicesMap.put("POLLOPTION4", this.POLLOPTION4Index);

            this.POLLOPTION5Index = getValidColumnIndex(path, table, "InteractionCounts", "POLLOPTION5");
            indicesMap.put("POLLOPTION5", this.POLLOPTION5Index);

            this.VIEWIndex = getValidColumnIndex(path, table, "InteractionCounts", "VIEW");
            indicesMap.put("VIEW", this.VIEWIndex);

            this.VIEWTOTIndex = getValidColumnIndex(path, table, "InteractionCounts", "VIEWTOT");
            indicesMap.put("VIEWTOT", this.VIEWTOTIndex);

            this.rSVPMAYBEIndex = getValidColumnIndex(path, table, "InteractionCounts", "rSVPMAYBE");
            indicesMap.put("rSVPMAYBE", this.rSVPMAYBEIndex);

            this.RSVPWAITLISTIndex = getValidColumnIndex(path, table, "InteractionCounts", "RSVPWAITLIST");
            indicesMap.put("RSVPWAITLIST", this.RSVPWAITLISTIndex);

            this.rSVPNOIndex = getValidColumnIndex(path, table, "InteractionCounts", "rSVPNO");
            indicesMap.put("rSVPNO", this.rSVPNOIndex);

            this.rSVPYESIndex = getValidColumnIndex(path, table, "InteractionCounts", "rSVPYES");
            indicesMap.put("rSVPYES", this.rSVPYESIndex);

            this.cOMMENTTOTIndex = getValidColumnIndex(path, table, "InteractionCounts", "cOMMENTTOT");
            indicesMap.put("cOMMENTTOT", this.cOMMENTTOTIndex);

            this.cOMMENTIndex = getValidColumnIndex(path, table, "InteractionCounts", "cOMMENT");
            indicesMap.put("cOMMENT", this.cOMMENTIndex);

            // Installed only after all twenty entries are in, so the base class never sees a
            // partly filled map.
            setIndicesMap(indicesMap);
        }

        /**
         * Overwrites every index with the values of another instance, for example after the schema
         * is reloaded. The cast means other must be an InteractionCountsColumnInfo; any other
         * ColumnInfo subclass throws ClassCastException before anything is copied. The name map is
         * taken from other as well, so the per-field indices and the map stay in agreement.
         */
        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            final InteractionCountsColumnInfo otherInfo = (InteractionCountsColumnInfo) other;
            this.lIKEOPTION2Index = otherInfo.lIKEOPTION2Index;
            this.PRAYERDONEIndex = otherInfo.PRAYERDONEIndex;
            this.lIKEOPTION3Index = otherInfo.lIKEOPTION3Index;
            this.lIKEOPTION1Index = otherInfo.lIKEOPTION1Index;
            this.lIKEOPTION4Index = otherInfo.lIKEOPTION4Index;
            this.lIKEOPTION5Index = otherInfo.lIKEOPTION5Index;
            this.lIKEOPTION6Index = otherInfo.lIKEOPTION6Index;
            this.POLLOPTION1Index = otherInfo.POLLOPTION1Index;
            this.POLLOPTION2Index = otherInfo.POLLOPTION2Index;
            this.POLLOPTION3Index = otherInfo.POLLOPTION3Index;
            this.POLLOPTION4Index = otherInfo.POLLOPTION4Index;
            this.POLLOPTION5Index = otherInfo.POLLOPTION5Index;
            this.VIEWIndex = otherInfo.VIEWIndex;
            this.VIEWTOTIndex = otherInfo.VIEWTOTIndex;
            this.rSVPMAYBEIndex = otherInfo.rSVPMAYBEIndex;
            this.RSVPWAITLISTIndex = otherInfo.RSVPWAITLISTIndex;
            this.rSVPNOIndex = otherInfo.rSVPNOIndex;
            this.rSVPYESIndex = otherInfo.rSVPYESIndex;
            this.cOMMENTTOTIndex = otherInfo.cOMMENTTOTIndex;
            this.cOMMENTIndex = otherInfo.cOMMENTIndex;

            setIndicesMap(otherInfo.getIndicesMap());
        }

        /**
         * Field-by-field copy through Object.clone. It works without CloneNotSupportedException
         * because the class implements Cloneable, and all twenty fields are primitive longs, so
         * the copy shares no mutable state apart from whatever map reference the base class holds.
         */
        @SuppressWarnings("MethodDoesntCallSuperMethod")
        @Override
        public final InteractionCountsColumnInfo clone() {
            return (InteractionCountsColumnInfo) super.clone();
        }

    }
    /**
     * Index cache for this proxy's table, taken from the object context in
     * realm$injectObjectContext; stays null until then.
     */
    private InteractionCountsColumnInfo columnInfo;
    /**
     * Holds the Realm, the row, and the construction and default-value flags for this instance. It
     * is null until realm$injectObjectContext runs, and every accessor dereferences it.
     */
    private ProxyState<InteractionCounts> proxyState;
    /**
     * The model's field names, in the same order used by the column-info constructor and
     * createRealmObjectSchema. The list is built once in the static block and wrapped
     * unmodifiable, so callers of getFieldNames share one list, and add or remove on it throws
     * UnsupportedOperationException.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("lIKEOPTION2");
        fieldNames.add("PRAYERDONE");
        fieldNames.add("lIKEOPTION3");
        fieldNames.add("lIKEOPTION1");
        fieldNames.add("lIKEOPTION4");
        fieldNames.add("lIKEOPTION5");
        fieldNames.add("lIKEOPTION6");
        fieldNames.add("POLLOPTION1");
        fieldNames.add("POLLOPTION2");
        fieldNames.add("POLLOPTION3");
        fieldNames.add("POLLOPTION4");
        fieldNames.add("POLLOPTION5");
        fieldNames.add("VIEW");
        fieldNames.add("VIEWTOT");
        fieldNames.add("rSVPMAYBE");
        fieldNames.add("RSVPWAITLIST");
        fieldNames.add("rSVPNO");
        fieldNames.add("rSVPYES");
        fieldNames.add("cOMMENTTOT");
        fieldNames.add("cOMMENT");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Marks construction as finished, which switches every setter from the default-value path to
     * the normal validated path. proxyState is dereferenced here, so it must already be set when
     * this body runs. The superclass constructor runs first, so realm$injectObjectContext has to
     * have been called by then, or this line throws NullPointerException.
     */
    InteractionCountsRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @SuppressWarnings("cast")
    @Override
    public void realm$injectObjectContext() {
        // Makes repeated calls harmless: once state exists, a second call returns at once and
        // cannot swap in another row or Realm.
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // Cast to the concrete type so accessors can read the named index fields directly. The
        // context must carry column info for this class, or the cast throws.
        this.columnInfo = (InteractionCountsColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<InteractionCounts>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public Integer realmGet$lIKEOPTION2() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lIKEOPTION2Index)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.lIKEOPTION2Index);
    }

    /**
     * Writes a nullable column, in one of two modes chosen by the construction flag. Every other
     * setter for a boxed field below follows this same shape with its own column index.
     */
    public void realmSet$lIKEOPTION2(Integer value) {
        // While the object is still being constructed, a write is treated as a default value. If
        // the context does not accept defaults, the value is dropped entirely. Otherwise it goes
        // through the Table with a trailing true flag, which the plain row setters used after
        // construction do not pass.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // A null value becomes a real null cell rather than 0; this only works because
                // validateTable requires this column to be nullable.
                row.getTable().setNull(columnInfo.lIKEOPTION2Index, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.lIKEOPTION2Index, row.getIndex(), value, true);
            }
            return;
        }

        // After construction the Realm is validated before any write. This ordering is why setters
        // on a closed or invalid Realm fail instead of touching the row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lIKEOPTION2Index);
        } else {
            // The Integer is unboxed and widened to long for storage, so 7 is stored as 7L;
            // reading back narrows it again.
            proxyState.getRow$realm().setLong(columnInfo.lIKEOPTION2Index, value);
        }
    }

    /**
     * PRAYERDONE is the one required column, so there is no null check and the raw long is
     * returned as is. validateTable rejects files where this column is nullable, so a null cell
     * cannot reach here through a validated schema.
     */
    public long realmGet$PRAYERDONE() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.PRAYERDONEIndex);
    }

    /**
     * Same two-mode write as the boxed setters, but with no null branch because the parameter is a
     * primitive long. During construction the value is still dropped unless the context accepts
     * defaults.
     */
    public void realmSet$PRAYERDONE(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.PRAYERDONEIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.PRAYERDONEIndex, value);
    }

    /**
     * Nullable read of lIKEOPTION3Index, same pattern as lIKEOPTION2: a stored 12 comes back as
     * Integer 12, and a null cell as null rather than 0.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$lIKEOPTION3() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lIKEOPTION3Index)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.lIKEOPTION3Index);
    }

    /**
     * Two-mode write to lIKEOPTION3Index: a default write during construction, a validated row
     * write afterwards; null clears the cell in both modes.
     */
    public void realmSet$lIKEOPTION3(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lIKEOPTION3Index, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.lIKEOPTION3Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lIKEOPTION3Index);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.lIKEOPTION3Index, value);
        }
    }

    /**
     * Nullable read of lIKEOPTION1Index. The validity check runs before the row is touched, so a
     * call on a closed Realm fails before isNull is reached.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$lIKEOPTION1() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lIKEOPTION1Index)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.lIKEOPTION1Index);
    }

    /**
     * Writes lIKEOPTION1Index. When the context rejects defaults, the construction-time branch
     * returns without writing, so the cell keeps whatever the new row already held.
     */
    public void realmSet$lIKEOPTION1(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lIKEOPTION1Index, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.lIKEOPTION1Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lIKEOPTION1Index);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.lIKEOPTION1Index, value);
        }
    }

    /**
     * Nullable read of lIKEOPTION4Index; the int cast applies, so only values inside the int range
     * read back exactly.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$lIKEOPTION4() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lIKEOPTION4Index)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.lIKEOPTION4Index);
    }

    /**
     * Writes lIKEOPTION4Index; the Integer is unboxed only on the non-null branch, so passing null
     * never causes an unboxing NullPointerException.
     */
    public void realmSet$lIKEOPTION4(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lIKEOPTION4Index, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.lIKEOPTION4Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lIKEOPTION4Index);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.lIKEOPTION4Index, value);
        }
    }

    /**
     * Nullable read of lIKEOPTION5Index, returning a boxed Integer so callers can tell an unset
     * count from zero.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$lIKEOPTION5() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lIKEOPTION5Index)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.lIKEOPTION5Index);
    }

    /**
     * Writes lIKEOPTION5Index. The construction-time branch reaches the Table through
     * row.getTable() and row.getIndex(), since it writes with the default flag rather than through
     * the row itself.
     */
    public void realmSet$lIKEOPTION5(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lIKEOPTION5Index, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.lIKEOPTION5Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lIKEOPTION5Index);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.lIKEOPTION5Index, value);
        }
    }

    /**
     * Nullable read of lIKEOPTION6Index, the last of the lIKEOPTION columns; same checks and
     * narrowing as the others.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$lIKEOPTION6() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lIKEOPTION6Index)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.lIKEOPTION6Index);
    }

    /**
     * Writes lIKEOPTION6Index using the same default-versus-validated split as every boxed setter.
     */
    public void realmSet$lIKEOPTION6(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lIKEOPTION6Index, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.lIKEOPTION6Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lIKEOPTION6Index);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.lIKEOPTION6Index, value);
        }
    }

    /**
     * Nullable read of POLLOPTION1Index; a stored -3 comes back as Integer -3, because the cast
     * keeps the sign for values inside the int range.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$POLLOPTION1() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.POLLOPTION1Index)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.POLLOPTION1Index);
    }

    /**
     * Writes POLLOPTION1Index; null is allowed in both modes because the column is declared and
     * validated as nullable.
     */
    public void realmSet$POLLOPTION1(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.POLLOPTION1Index, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.POLLOPTION1Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.POLLOPTION1Index);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.POLLOPTION1Index, value);
        }
    }

    /**
     * Nullable read of POLLOPTION2Index; checkIfValid is called on every read, not cached per
     * object.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$POLLOPTION2() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.POLLOPTION2Index)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.POLLOPTION2Index);
    }

    /**
     * Writes POLLOPTION2Index; after construction, the write goes through the Row bound to this
     * proxy, so it affects only that one row.
     */
    public void realmSet$POLLOPTION2(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.POLLOPTION2Index, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.POLLOPTION2Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.POLLOPTION2Index);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.POLLOPTION2Index, value);
        }
    }

    /**
     * Nullable read of POLLOPTION3Index, with the same null-first check as the other boxed
     * getters.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$POLLOPTION3() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.POLLOPTION3Index)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.POLLOPTION3Index);
    }

    /**
     * Writes POLLOPTION3Index; a call made before construction finishes may be silently ignored,
     * depending on the context's default-value flag.
     */
    public void realmSet$POLLOPTION3(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.POLLOPTION3Index, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.POLLOPTION3Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.POLLOPTION3Index);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.POLLOPTION3Index, value);
        }
    }

    /**
     * Nullable read of POLLOPTION4Index; a null cell yields null and is never turned into 0.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$POLLOPTION4() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.POLLOPTION4Index)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.POLLOPTION4Index);
    }

    /**
     * Writes POLLOPTION4Index, following the shared two-mode pattern.
     */
    public void realmSet$POLLOPTION4(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.POLLOPTION4Index, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.POLLOPTION4Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.POLLOPTION4Index);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.POLLOPTION4Index, value);
        }
    }

    /**
     * Nullable read of POLLOPTION5Index, the last POLLOPTION column.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$POLLOPTION5() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.POLLOPTION5Index)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.POLLOPTION5Index);
    }

    /**
     * Writes POLLOPTION5Index; the construction flag decides the path on every call, not only the
     * first.
     */
    public void realmSet$POLLOPTION5(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.POLLOPTION5Index, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.POLLOPTION5Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.POLLOPTION5Index);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.POLLOPTION5Index, value);
        }
    }

    /**
     * Nullable read of VIEWIndex, returned as Integer after the int narrowing cast.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$VIEW() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.VIEWIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.VIEWIndex);
    }

    /**
     * Writes VIEWIndex; copy and createDetachedCopy pass a null source value straight through to
     * this setter, which clears the cell.
     */
    public void realmSet$VIEW(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.VIEWIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.VIEWIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.VIEWIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.VIEWIndex, value);
        }
    }

    /**
     * Nullable read of VIEWTOTIndex; it is a separate column from VIEW, and nothing here keeps the
     * two in step.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$VIEWTOT() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.VIEWTOTIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.VIEWTOTIndex);
    }

    /**
     * Writes VIEWTOTIndex, independently of VIEW; no setter in this class updates any column other
     * than its own.
     */
    public void realmSet$VIEWTOT(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.VIEWTOTIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.VIEWTOTIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.VIEWTOTIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.VIEWTOTIndex, value);
        }
    }

    /**
     * Nullable read of rSVPMAYBEIndex with the usual validity check, null check and narrowing.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$rSVPMAYBE() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.rSVPMAYBEIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.rSVPMAYBEIndex);
    }

    /**
     * Writes rSVPMAYBEIndex using the shared default-versus-validated logic.
     */
    public void realmSet$rSVPMAYBE(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.rSVPMAYBEIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.rSVPMAYBEIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.rSVPMAYBEIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.rSVPMAYBEIndex, value);
        }
    }

    /**
     * Nullable read of RSVPWAITLISTIndex; the getter name keeps the field's capitalisation
     * exactly, as the interface requires.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$RSVPWAITLIST() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.RSVPWAITLISTIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.RSVPWAITLISTIndex);
    }

    /**
     * Writes RSVPWAITLISTIndex; null clears the cell, and any other value is widened to long.
     */
    public void realmSet$RSVPWAITLIST(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.RSVPWAITLISTIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.RSVPWAITLISTIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.RSVPWAITLISTIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.RSVPWAITLISTIndex, value);
        }
    }

    /**
     * Nullable read of rSVPNOIndex.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$rSVPNO() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.rSVPNOIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.rSVPNOIndex);
    }

    /**
     * Writes rSVPNOIndex following the same two-mode pattern.
     */
    public void realmSet$rSVPNO(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.rSVPNOIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.rSVPNOIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.rSVPNOIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.rSVPNOIndex, value);
        }
    }

    /**
     * Nullable read of rSVPYESIndex.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$rSVPYES() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.rSVPYESIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.rSVPYESIndex);
    }

    /**
     * Writes rSVPYESIndex; the validated path is taken once construction is marked finished.
     */
    public void realmSet$rSVPYES(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.rSVPYESIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.rSVPYESIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.rSVPYESIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.rSVPYESIndex, value);
        }
    }

    /**
     * Nullable read of cOMMENTTOTIndex; kept as a column separate from cOMMENT.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$cOMMENTTOT() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.cOMMENTTOTIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.cOMMENTTOTIndex);
    }

    /**
     * Writes cOMMENTTOTIndex following the shared two-mode pattern.
     */
    public void realmSet$cOMMENTTOT(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.cOMMENTTOTIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.cOMMENTTOTIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.cOMMENTTOTIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.cOMMENTTOTIndex, value);
        }
    }

    /**
     * Nullable read of cOMMENTIndex, the last column in field order.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$cOMMENT() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.cOMMENTIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.cOMMENTIndex);
    }

    /**
     * Writes cOMMENTIndex; it is the final setter called by copy, createDetachedCopy and the JSON
     * helpers.
     */
    public void realmSet$cOMMENT(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.cOMMENTIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.cOMMENTIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.cOMMENTIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.cOMMENTIndex, value);
        }
    }

    /**
     * Declares the class in a schema being built, but only if it is not already there. An existing
     * entry is returned unchanged, without its fields being compared against the list below. New
     * entries get all twenty fields as INTEGER, in FIELD_NAMES order. The first two flags are
     * false for every field, and the third is true only for PRAYERDONE, the one column
     * validateTable requires to be non-nullable.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("InteractionCounts")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("InteractionCounts");
            realmObjectSchema.add("lIKEOPTION2", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("PRAYERDONE", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("lIKEOPTION3", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("lIKEOPTION1", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("lIKEOPTION4", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("lIKEOPTION5", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("lIKEOPTION6", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("POLLOPTION1", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("POLLOPTION2", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("POLLOPTION3", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("POLLOPTION4", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("POLLOPTION5", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("VIEW", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("VIEWTOT", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("rSVPMAYBE", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("RSVPWAITLIST", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("rSVPNO", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("rSVPYES", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("cOMMENTTOT", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("cOMMENT", RealmFieldType.INTEGER, false, false, false);
            return realmObjectSchema;
        }
        return realmSchema.get("InteractionCounts");
    }

    /**
     * Checks an opened Realm file against what this proxy expects. On success it returns the
     * column indices the accessors will use; any mismatch is reported as
     * RealmMigrationNeededException, carrying the file path. The checks run in a fixed order:
     * table present, column count, index lookup, no primary key, then presence, type and
     * nullability for each field in turn. The first failure stops the checks.
     */
    public static InteractionCountsColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // The stored table name is the class name with a class_ prefix, matching getTableName.
        if (!sharedRealm.hasTable("class_InteractionCounts")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'InteractionCounts' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_InteractionCounts");
        final long columnCount = table.getColumnCount();
        // Exactly 20 columns is the normal case. Fewer always fails. More is tolerated only when
        // allowExtraColumns is set, and is then just logged at debug level. For example, 22
        // columns with the flag set logs the count and continues; without the flag it throws.
        if (columnCount != 20) {
            if (columnCount < 20) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 20 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 20 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 20 but was " + columnCount);
            }
        }
        // Collects name-to-type pairs for every column, including tolerated extras, so each field
        // check below is a map lookup rather than a scan.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indices are resolved here, before the per-field checks, because the nullability checks
        // below read them from this object.
        final InteractionCountsColumnInfo columnInfo = new InteractionCountsColumnInfo(sharedRealm.getPath(), table);

        // This model declares no primary key, so any primary key in the file is treated as a
        // schema mismatch, and the message names the offending column.
        if (table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }

        // Every nullable field passes through three checks in turn: the column exists, it has type
        // INTEGER, and it allows null. The last one matters because the boxed setters write null
        // cells.
        if (!columnTypes.containsKey("lIKEOPTION2")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'lIKEOPTION2' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lIKEOPTION2") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'lIKEOPTION2' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.lIKEOPTION2Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'lIKEOPTION2' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'lIKEOPTION2' or migrate using RealmObjectSchema.setNullable().");
        }

        // PRAYERDONE gets the same existence and type checks as the other fields, but the reverse
        // nullability rule below.
        if (!columnTypes.containsKey("PRAYERDONE")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'PRAYERDONE' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("PRAYERDONE") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'PRAYERDONE' in existing Realm file.");
        }
        // Required field: a nullable column is rejected here, since realmGet$PRAYERDONE returns a
        // primitive long and has no way to report null.
        if (table.isColumnNullable(columnInfo.PRAYERDONEIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'PRAYERDONE' does support null values in the existing Realm file. Use corresponding boxed type for field 'PRAYERDONE' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("lIKEOPTION3")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'lIKEOPTION3' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lIKEOPTION3") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'lIKEOPTION3' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.lIKEOPTION3Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'lIKEOPTION3' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'lIKEOPTION3' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("lIKEOPTION1")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'lIKEOPTION1' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lIKEOPTION1") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'lIKEOPTION1' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.lIKEOPTION1Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'lIKEOPTION1' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'lIKEOPTION1' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("lIKEOPTION4")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'lIKEOPTION4' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lIKEOPTION4") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'lIKEOPTION4' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.lIKEOPTION4Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'lIKEOPTION4' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'lIKEOPTION4' or migrate using RealmObjectSchema.setNullable().");
        }

        // Same three checks for lIKEOPTION5. A column that exists under a name differing only in
        // case, such as LIKEOPTION5, fails the containsKey check, since names are compared
        // exactly.
        if (!columnTypes.containsKey("lIKEOPTION5")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'lIKEOPTION5' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lIKEOPTION5") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'lIKEOPTION5' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.lIKEOPTION5Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'lIKEOPTION5' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'lIKEOPTION5' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("lIKEOPTION6")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'lIKEOPTION6' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lIKEOPTION6") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'lIKEOPTION6' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.lIKEOPTION6Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'lIKEOPTION6' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'lIKEOPTION6' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("POLLOPTION1")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'POLLOPTION1' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("POLLOPTION1") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'POLLOPTION1' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.POLLOPTION1Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'POLLOPTION1' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'POLLOPTION1' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("POLLOPTION2")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'POLLOPTION2' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("POLLOPTION2") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'POLLOPTION2' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.POLLOPTION2Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'POLLOPTION2' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'POLLOPTION2' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("POLLOPTION3")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'POLLOPTION3' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("POLLOPTION3") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'POLLOPTION3' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.POLLOPTION3Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'POLLOPTION3' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'POLLOPTION3' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("POLLOPTION4")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'POLLOPTION4' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("POLLOPTION4") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'POLLOPTION4' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.POLLOPTION4Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'POLLOPTION4' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'POLLOPTION4' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("POLLOPTION5")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'POLLOPTION5' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("POLLOPTION5") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'POLLOPTION5' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.POLLOPTION5Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'POLLOPTION5' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'POLLOPTION5' or migrate using RealmObjectSchema.setNullable().");
        }

        // Same three checks for VIEW; a VIEW column of any non-INTEGER type fails the second
        // check, even when the count and all other fields are correct.
        if (!columnTypes.containsKey("VIEW")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'VIEW' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("VIEW") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'VIEW' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.VIEWIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'VIEW' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'VIEW' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("VIEWTOT")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'VIEWTOT' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("VIEWTOT") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'VIEWTOT' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.VIEWTOTIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'VIEWTOT' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'VIEWTOT' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("rSVPMAYBE")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'rSVPMAYBE' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("rSVPMAYBE") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'rSVPMAYBE' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.rSVPMAYBEIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'rSVPMAYBE' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'rSVPMAYBE' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("RSVPWAITLIST")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'RSVPWAITLIST' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("RSVPWAITLIST") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'RSVPWAITLIST' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.RSVPWAITLISTIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'RSVPWAITLIST' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'RSVPWAITLIST' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("rSVPNO")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'rSVPNO' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("rSVPNO") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'rSVPNO' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.rSVPNOIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'rSVPNO' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'rSVPNO' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("rSVPYES")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'rSVPYES' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("rSVPYES") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'rSVPYES' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.rSVPYESIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'rSVPYES' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'rSVPYES' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("cOMMENTTOT")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'cOMMENTTOT' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("cOMMENTTOT") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'cOMMENTTOT' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.cOMMENTTOTIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'cOMMENTTOT' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'cOMMENTTOT' or migrate using RealmObjectSchema.setNullable().");
        }

        // Last field checked; a file that passes everything above can still fail here if cOMMENT
        // is missing, mistyped or non-nullable.
        if (!columnTypes.containsKey("cOMMENT")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'cOMMENT' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("cOMMENT") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'cOMMENT' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.cOMMENTIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'cOMMENT' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'cOMMENT' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reached only when every check passed; the indices resolved earlier are returned as is.
        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable list built in the static block, not a new copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Must match the name checked in validateTable; both spell out the class_ prefix themselves.
     */
    public static String getTableName() {
        return "class_InteractionCounts";
    }

    /**
     * Creates one managed object and fills it from a JSONObject. A key that is absent leaves its
     * column as the new row holds it. A key that is present and JSON null sets the field to null.
     * Any other value is read as a number and written through the setter. A non-numeric value
     * makes getInt or getLong throw JSONException. The update argument is not read in this body.
     */
    @SuppressWarnings("cast")
    public static InteractionCounts createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        // The row is created before any field is read from JSON, so it already exists if a later
        // field throws; nothing in this method removes it.
        InteractionCounts obj = realm.createObjectInternal(InteractionCounts.class, true, excludeFields);
        if (json.has("lIKEOPTION2")) {
            if (json.isNull("lIKEOPTION2")) {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION2(null);
            } else {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION2((int) json.getInt("lIKEOPTION2"));
            }
        }
        // PRAYERDONE cannot be null. Explicit JSON null is rejected with IllegalArgumentException
        // after the fields before it have been written, while a missing key simply leaves the
        // column untouched.
        if (json.has("PRAYERDONE")) {
            if (json.isNull("PRAYERDONE")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'PRAYERDONE' to null.");
            } else {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$PRAYERDONE((long) json.getLong("PRAYERDONE"));
            }
        }
        // Nullable field: JSON null and a number are both accepted, and a missing key is skipped,
        // as for lIKEOPTION2 above.
        if (json.has("lIKEOPTION3")) {
            if (json.isNull("lIKEOPTION3")) {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION3(null);
            } else {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION3((int) json.getInt("lIKEOPTION3"));
            }
        }
        if (json.has("lIKEOPTION1")) {
            if (json.isNull("lIKEOPTION1")) {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION1(null);
            } else {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION1((int) json.getInt("lIKEOPTION1"));
            }
        }
        if (json.has("lIKEOPTION4")) {
            if (json.isNull("lIKEOPTION4")) {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION4(null);
            } else {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION4((int) json.getInt("lIKEOPTION4"));
            }
        }
        if (json.has("lIKEOPTION5")) {
            if (json.isNull("lIKEOPTION5")) {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION5(null);
            } else {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION5((int) json.getInt("lIKEOPTION5"));
            }
        }
        if (json.has("lIKEOPTION6")) {
            if (json.isNull("lIKEOPTION6")) {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION6(null);
            } else {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION6((int) json.getInt("lIKEOPTION6"));
            }
        }
        if (json.has("POLLOPTION1")) {
            if (json.isNull("POLLOPTION1")) {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$POLLOPTION1(null);
            } else {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$POLLOPTION1((int) json.getInt("POLLOPTION1"));
            }
        }
        if (json.has("POLLOPTION2")) {
            if (json.isNull("POLLOPTION2")) {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$POLLOPTION2(null);
            } else {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$POLLOPTION2((int) json.getInt("POLLOPTION2"));
            }
        }
        if (json.has("POLLOPTION3")) {
            if (json.isNull("POLLOPTION3")) {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$POLLOPTION3(null);
            } else {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$POLLOPTION3((int) json.getInt("POLLOPTION3"));
            }
        }
        if (json.has("POLLOPTION4")) {
            if (json.isNull("POLLOPTION4")) {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$POLLOPTION4(null);
            } else {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$POLLOPTION4((int) json.getInt("POLLOPTION4"));
            }
        }
        if (json.has("POLLOPTION5")) {
            if (json.isNull("POLLOPTION5")) {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$POLLOPTION5(null);
            } else {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$POLLOPTION5((int) json.getInt("POLLOPTION5"));
            }
        }
        // VIEW follows the same nullable pattern; each key is checked on its own, so VIEW can be
        // set while VIEWTOT is left untouched.
        if (json.has("VIEW")) {
            if (json.isNull("VIEW")) {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$VIEW(null);
            } else {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$VIEW((int) json.getInt("VIEW"));
            }
        }
        if (json.has("VIEWTOT")) {
            if (json.isNull("VIEWTOT")) {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$VIEWTOT(null);
            } else {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$VIEWTOT((int) json.getInt("VIEWTOT"));
            }
        }
        if (json.has("rSVPMAYBE")) {
            if (json.isNull("rSVPMAYBE")) {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$rSVPMAYBE(null);
            } else {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$rSVPMAYBE((int) json.getInt("rSVPMAYBE"));
            }
        }
        if (json.has("RSVPWAITLIST")) {
            if (json.isNull("RSVPWAITLIST")) {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$RSVPWAITLIST(null);
            } else {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$RSVPWAITLIST((int) json.getInt("RSVPWAITLIST"));
            }
        }
        if (json.has("rSVPNO")) {
            if (json.isNull("rSVPNO")) {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$rSVPNO(null);
            } else {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$rSVPNO((int) json.getInt("rSVPNO"));
            }
        }
        if (json.has("rSVPYES")) {
            if (json.isNull("rSVPYES")) {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$rSVPYES(null);
            } else {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$rSVPYES((int) json.getInt("rSVPYES"));
            }
        }
        if (json.has("cOMMENTTOT")) {
            if (json.isNull("cOMMENTTOT")) {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$cOMMENTTOT(null);
            } else {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$cOMMENTTOT((int) json.getInt("cOMMENTTOT"));
            }
        }
        // cOMMENT is the last key examined; the returned object carries every value applied above.
        if (json.has("cOMMENT")) {
            if (json.isNull("cOMMENT")) {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$cOMMENT(null);
            } else {
                ((InteractionCountsRealmProxyInterface) obj).realmSet$cOMMENT((int) json.getInt("cOMMENT"));
            }
        }
        // Returns the managed object created at the start, not a copy.
        return obj;
    }

    /**
     * Streams one JSON object into a plain unmanaged InteractionCounts, then copies it into the
     * Realm in one step. Unlike the JSONObject variant, nothing is written to the Realm until the
     * whole object has been parsed. A parse error or a null PRAYERDONE therefore throws before
     * copyToRealm, leaving no partial row.
     */
    @TargetApi(11)
    public static InteractionCounts createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        InteractionCounts obj = new InteractionCounts();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("lIKEOPTION2")) {
                // A null token has to be consumed with skipValue before the loop moves on.
                // Otherwise the reader would still be positioned on the value, and the next
                // nextName call would throw IllegalStateException.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION2(null);
                } else {
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION2((int) reader.nextInt());
                }
            } else if (name.equals("PRAYERDONE")) {
                // The null is consumed before the exception is thrown, though the exception ends
                // parsing anyway and the object is never copied into the Realm.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'PRAYERDONE' to null.");
                } else {
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$PRAYERDONE((long) reader.nextLong());
                }
            } else if (name.equals("lIKEOPTION3")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION3(null);
                } else {
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION3((int) reader.nextInt());
                }
            } else if (name.equals("lIKEOPTION1")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION1(null);
                } else {
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION1((int) reader.nextInt());
                }
            } else if (name.equals("lIKEOPTION4")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION4(null);
                } else {
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION4((int) reader.nextInt());
                }
            } else if (name.equals("lIKEOPTION5")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION5(null);
                } else {
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION5((int) reader.nextInt());
                }
            } else if (name.equals("lIKEOPTION6")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION6(null);
                } else {
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$lIKEOPTION6((int) reader.nextInt());
                }
            } else if (name.equals("POLLOPTION1")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$POLLOPTION1(null);
                } else {
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$POLLOPTION1((int) reader.nextInt());
                }
            } else if (name.equals("POLLOPTION2")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$POLLOPTION2(null);
                } else {
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$POLLOPTION2((int) reader.nextInt());
                }
            } else if (name.equals("POLLOPTION3")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$POLLOPTION3(null);
                } else {
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$POLLOPTION3((int) reader.nextInt());
                }
            } else if (name.equals("POLLOPTION4")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$POLLOPTION4(null);
                } else {
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$POLLOPTION4((int) reader.nextInt());
                }
            } else if (name.equals("POLLOPTION5")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$POLLOPTION5(null);
                } else {
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$POLLOPTION5((int) reader.nextInt());
                }
            } else if (name.equals("VIEW")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$VIEW(null);
                } else {
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$VIEW((int) reader.nextInt());
                }
            } else if (name.equals("VIEWTOT")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$VIEWTOT(null);
                } else {
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$VIEWTOT((int) reader.nextInt());
                }
            } else if (name.equals("rSVPMAYBE")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$rSVPMAYBE(null);
                } else {
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$rSVPMAYBE((int) reader.nextInt());
                }
            } else if (name.equals("RSVPWAITLIST")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$RSVPWAITLIST(null);
                } else {
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$RSVPWAITLIST((int) reader.nextInt());
                }
            } else if (name.equals("rSVPNO")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$rSVPNO(null);
                } else {
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$rSVPNO((int) reader.nextInt());
                }
            } else if (name.equals("rSVPYES")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$rSVPYES(null);
                } else {
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$rSVPYES((int) reader.nextInt());
                }
            } else if (name.equals("cOMMENTTOT")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$cOMMENTTOT(null);
                } else {
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$cOMMENTTOT((int) reader.nextInt());
                }
            } else if (name.equals("cOMMENT")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$cOMMENT(null);
                } else {
                    ((InteractionCountsRealmProxyInterface) obj).realmSet$cOMMENT((int) reader.nextInt());
                }
            } else {
                // Names not among the twenty fields are skipped, together with their whole value,
                // so extra keys in the input do not cause an error.
                reader.skipValue();
            }
        }
        // Closes the object opened by beginObject; the reader must be positioned at the matching
        // end token, which the hasNext loop above guarantees.
        reader.endObject();
        // The managed copy is returned; the local unmanaged obj is not attached to the Realm.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed object for the given one. An object already managed by a Realm with the
     * same path comes back unchanged. A managed object from another thread's Realm is rejected.
     * Otherwise the cache or a new copy supplies the result.
     */
    public static InteractionCounts copyOrUpdate(Realm realm, InteractionCounts object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            // Objects belonging to a Realm on another thread are rejected before anything else,
            // even when the path matches.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same thread and same file means the object already lives here. A managed object from
            // a different file falls through and is copied like an unmanaged one.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to copies already made during the current operation, so
        // the same source passed twice yields one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (InteractionCounts) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row and copies every field from newObject into it. The new proxy is put in the
     * cache before any field is copied, so a repeated lookup of the same source during the
     * operation returns this object rather than making another row. Setters run on a fully
     * constructed proxy, so they use the validated write path.
     */
    public static InteractionCounts copy(Realm realm, InteractionCounts newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (InteractionCounts) cachedRealmObject;
        } else {
            InteractionCounts realmObject = realm.createObjectInternal(InteractionCounts.class, false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            InteractionCountsRealmProxyInterface realmObjectSource = (InteractionCountsRealmProxyInterface) newObject;
            InteractionCountsRealmProxyInterface realmObjectCopy = (InteractionCountsRealmProxyInterface) realmObject;
            // Fields are copied through the interface accessors, so a null boxed value in the
            // source becomes a null cell in the copy.
            realmObjectCopy.realmSet$lIKEOPTION2(realmObjectSource.realmGet$lIKEOPTION2());
            realmObjectCopy.realmSet$PRAYERDONE(realmObjectSource.realmGet$PRAYERDONE());
            realmObjectCopy.realmSet$lIKEOPTION3(realmObjectSource.realmGet$lIKEOPTION3());
            realmObjectCopy.realmSet$lIKEOPTION1(realmObjectSource.realmGet$lIKEOPTION1());
            realmObjectCopy.realmSet$lIKEOPTION4(realmObjectSource.realmGet$lIKEOPTION4());
            realmObjectCopy.realmSet$lIKEOPTION5(realmObjectSource.realmGet$lIKEOPTION5());
            realmObjectCopy.realmSet$lIKEOPTION6(realmObjectSource.realmGet$lIKEOPTION6());
            realmObjectCopy.realmSet$POLLOPTION1(realmObjectSource.realmGet$POLLOPTION1());
            realmObjectCopy.realmSet$POLLOPTION2(realmObjectSource.realmGet$POLLOPTION2());
            realmObjectCopy.realmSet$POLLOPTION3(realmObjectSource.realmGet$POLLOPTION3());
            realmObjectCopy.realmSet$POLLOPTION4(realmObjectSource.realmGet$POLLOPTION4());
            realmObjectCopy.realmSet$POLLOPTION5(realmObjectSource.realmGet$POLLOPTION5());
            realmObjectCopy.realmSet$VIEW(realmObjectSource.realmGet$VIEW());
            realmObjectCopy.realmSet$VIEWTOT(realmObjectSource.realmGet$VIEWTOT());
            realmObjectCopy.realmSet$rSVPMAYBE(realmObjectSource.realmGet$rSVPMAYBE());
            realmObjectCopy.realmSet$RSVPWAITLIST(realmObjectSource.realmGet$RSVPWAITLIST());
            realmObjectCopy.realmSet$rSVPNO(realmObjectSource.realmGet$rSVPNO());
            realmObjectCopy.realmSet$rSVPYES(realmObjectSource.realmGet$rSVPYES());
            realmObjectCopy.realmSet$cOMMENTTOT(realmObjectSource.realmGet$cOMMENTTOT());
            realmObjectCopy.realmSet$cOMMENT(realmObjectSource.realmGet$cOMMENT());
            return realmObject;
        }
    }

    /**
     * Writes one object as a new row through raw native table calls, skipping the proxy accessors
     * for the destination, and returns the row index. An object already managed by a Realm at the
     * same path is not copied; its existing row index is returned.
     */
    public static long insert(Realm realm, InteractionCounts object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(InteractionCounts.class);
        long tableNativePtr = table.getNativeTablePointer();
        InteractionCountsColumnInfo columnInfo = (InteractionCountsColumnInfo) realm.schema.getColumnInfo(InteractionCounts.class);
        // Adds exactly one empty row and returns its index; that index is recorded in the cache
        // before any column is written.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        Integer realmGet$lIKEOPTION2 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION2();
        // Null fields are skipped rather than written, so the cell keeps whatever value the empty
        // row was created with. insertOrUpdate differs here by writing null explicitly.
        if (realmGet$lIKEOPTION2 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION2Index, rowIndex, realmGet$lIKEOPTION2, false);
        }
        // PRAYERDONE is written unconditionally, because its getter returns a primitive long that
        // cannot be null.
        Table.nativeSetLong(tableNativePtr, columnInfo.PRAYERDONEIndex, rowIndex, ((InteractionCountsRealmProxyInterface) object).realmGet$PRAYERDONE(), false);
        Integer realmGet$lIKEOPTION3 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION3();
        if (realmGet$lIKEOPTION3 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION3Index, rowIndex, realmGet$lIKEOPTION3, false);
        }
        Integer realmGet$lIKEOPTION1 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION1();
        if (realmGet$lIKEOPTION1 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION1Index, rowIndex, realmGet$lIKEOPTION1, false);
        }
        Integer realmGet$lIKEOPTION4 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION4();
        if (realmGet$lIKEOPTION4 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION4Index, rowIndex, realmGet$lIKEOPTION4, false);
        }
        Integer realmGet$lIKEOPTION5 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION5();
        if (realmGet$lIKEOPTION5 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION5Index, rowIndex, realmGet$lIKEOPTION5, false);
        }
        Integer realmGet$lIKEOPTION6 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION6();
        if (realmGet$lIKEOPTION6 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION6Index, rowIndex, realmGet$lIKEOPTION6, false);
        }
        Integer realmGet$POLLOPTION1 = ((InteractionCountsRealmProxyInterface) object).realmGet$POLLOPTION1();
        if (realmGet$POLLOPTION1 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.POLLOPTION1Index, rowIndex, realmGet$POLLOPTION1, false);
        }
        Integer realmGet$POLLOPTION2 = ((InteractionCountsRealmProxyInterface) object).realmGet$POLLOPTION2();
        if (realmGet$POLLOPTION2 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.POLLOPTION2Index, rowIndex, realmGet$POLLOPTION2, false);
        }
        Integer realmGet$POLLOPTION3 = ((InteractionCountsRealmProxyInterface) object).realmGet$POLLOPTION3();
        if (realmGet$POLLOPTION3 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.POLLOPTION3Index, rowIndex, realmGet$POLLOPTION3, false);
        }
        Integer realmGet$POLLOPTION4 = ((InteractionCountsRealmProxyInterface) object).realmGet$POLLOPTION4();
        if (realmGet$POLLOPTION4 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.POLLOPTION4Index, rowIndex, realmGet$POLLOPTION4, false);
        }
        Integer realmGet$POLLOPTION5 = ((InteractionCountsRealmProxyInterface) object).realmGet$POLLOPTION5();
        if (realmGet$POLLOPTION5 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.POLLOPTION5Index, rowIndex, realmGet$POLLOPTION5, false);
        }
        Integer realmGet$VIEW = ((InteractionCountsRealmProxyInterface) object).realmGet$VIEW();
        if (realmGet$VIEW != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.VIEWIndex, rowIndex, realmGet$VIEW, false);
        }
        Integer realmGet$VIEWTOT = ((InteractionCountsRealmProxyInterface) object).realmGet$VIEWTOT();
        if (realmGet$VIEWTOT != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.VIEWTOTIndex, rowIndex, realmGet$VIEWTOT, false);
        }
        Integer realmGet$rSVPMAYBE = ((InteractionCountsRealmProxyInterface) object).realmGet$rSVPMAYBE();
        if (realmGet$rSVPMAYBE != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.rSVPMAYBEIndex, rowIndex, realmGet$rSVPMAYBE, false);
        }
        Integer realmGet$RSVPWAITLIST = ((InteractionCountsRealmProxyInterface) object).realmGet$RSVPWAITLIST();
        if (realmGet$RSVPWAITLIST != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.RSVPWAITLISTIndex, rowIndex, realmGet$RSVPWAITLIST, false);
        }
        Integer realmGet$rSVPNO = ((InteractionCountsRealmProxyInterface) object).realmGet$rSVPNO();
        if (realmGet$rSVPNO != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.rSVPNOIndex, rowIndex, realmGet$rSVPNO, false);
        }
        Integer realmGet$rSVPYES = ((InteractionCountsRealmProxyInterface) object).realmGet$rSVPYES();
        if (realmGet$rSVPYES != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.rSVPYESIndex, rowIndex, realmGet$rSVPYES, false);
        }
        Integer realmGet$cOMMENTTOT = ((InteractionCountsRealmProxyInterface) object).realmGet$cOMMENTTOT();
        if (realmGet$cOMMENTTOT != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.cOMMENTTOTIndex, rowIndex, realmGet$cOMMENTTOT, false);
        }
        Integer realmGet$cOMMENT = ((InteractionCountsRealmProxyInterface) object).realmGet$cOMMENT();
        if (realmGet$cOMMENT != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.cOMMENTIndex, rowIndex, realmGet$cOMMENT, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert. The table pointer and column info are fetched once for the whole
     * iterator. Objects already in the cache are skipped, so an iterator yielding a, b, a adds two
     * rows, not three. Unlike the single-object insert, this method returns nothing; callers read
     * row indices from the cache.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(InteractionCounts.class);
        long tableNativePtr = table.getNativeTablePointer();
        InteractionCountsColumnInfo columnInfo = (InteractionCountsColumnInfo) realm.schema.getColumnInfo(InteractionCounts.class);
        InteractionCounts object = null;
        while (objects.hasNext()) {
            object = (InteractionCounts) objects.next();
            if(!cache.containsKey(object)) {
                // Objects already managed by a Realm at this path are recorded under their
                // existing row index instead of being written again.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                Integer realmGet$lIKEOPTION2 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION2();
                if (realmGet$lIKEOPTION2 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION2Index, rowIndex, realmGet$lIKEOPTION2, false);
                }
                // Required column, written without a null check, as in the single-object insert.
                Table.nativeSetLong(tableNativePtr, columnInfo.PRAYERDONEIndex, rowIndex, ((InteractionCountsRealmProxyInterface) object).realmGet$PRAYERDONE(), false);
                Integer realmGet$lIKEOPTION3 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION3();
                if (realmGet$lIKEOPTION3 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION3Index, rowIndex, realmGet$lIKEOPTION3, false);
                }
                Integer realmGet$lIKEOPTION1 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION1();
                if (realmGet$lIKEOPTION1 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION1Index, rowIndex, realmGet$lIKEOPTION1, false);
                }
                Integer realmGet$lIKEOPTION4 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION4();
                if (realmGet$lIKEOPTION4 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION4Index, rowIndex, realmGet$lIKEOPTION4, false);
                }
                Integer realmGet$lIKEOPTION5 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION5();
                if (realmGet$lIKEOPTION5 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION5Index, rowIndex, realmGet$lIKEOPTION5, false);
                }
                Integer realmGet$lIKEOPTION6 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION6();
                if (realmGet$lIKEOPTION6 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION6Index, rowIndex, realmGet$lIKEOPTION6, false);
                }
                Integer realmGet$POLLOPTION1 = ((InteractionCountsRealmProxyInterface) object).realmGet$POLLOPTION1();
                if (realmGet$POLLOPTION1 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.POLLOPTION1Index, rowIndex, realmGet$POLLOPTION1, false);
                }
                Integer realmGet$POLLOPTION2 = ((InteractionCountsRealmProxyInterface) object).realmGet$POLLOPTION2();
                if (realmGet$POLLOPTION2 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.POLLOPTION2Index, rowIndex, realmGet$POLLOPTION2, false);
                }
                Integer realmGet$POLLOPTION3 = ((InteractionCountsRealmProxyInterface) object).realmGet$POLLOPTION3();
                if (realmGet$POLLOPTION3 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.POLLOPTION3Index, rowIndex, realmGet$POLLOPTION3, false);
                }
                Integer realmGet$POLLOPTION4 = ((InteractionCountsRealmProxyInterface) object).realmGet$POLLOPTION4();
                if (realmGet$POLLOPTION4 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.POLLOPTION4Index, rowIndex, realmGet$POLLOPTION4, false);
                }
                Integer realmGet$POLLOPTION5 = ((InteractionCountsRealmProxyInterface) object).realmGet$POLLOPTION5();
                if (realmGet$POLLOPTION5 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.POLLOPTION5Index, rowIndex, realmGet$POLLOPTION5, false);
                }
                Integer realmGet$VIEW = ((InteractionCountsRealmProxyInterface) object).realmGet$VIEW();
                if (realmGet$VIEW != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.VIEWIndex, rowIndex, realmGet$VIEW, false);
                }
                Integer realmGet$VIEWTOT = ((InteractionCountsRealmProxyInterface) object).realmGet$VIEWTOT();
                if (realmGet$VIEWTOT != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.VIEWTOTIndex, rowIndex, realmGet$VIEWTOT, false);
                }
                Integer realmGet$rSVPMAYBE = ((InteractionCountsRealmProxyInterface) object).realmGet$rSVPMAYBE();
                if (realmGet$rSVPMAYBE != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.rSVPMAYBEIndex, rowIndex, realmGet$rSVPMAYBE, false);
                }
                Integer realmGet$RSVPWAITLIST = ((InteractionCountsRealmProxyInterface) object).realmGet$RSVPWAITLIST();
                if (realmGet$RSVPWAITLIST != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.RSVPWAITLISTIndex, rowIndex, realmGet$RSVPWAITLIST, false);
                }
                Integer realmGet$rSVPNO = ((InteractionCountsRealmProxyInterface) object).realmGet$rSVPNO();
                if (realmGet$rSVPNO != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.rSVPNOIndex, rowIndex, realmGet$rSVPNO, false);
                }
                Integer realmGet$rSVPYES = ((InteractionCountsRealmProxyInterface) object).realmGet$rSVPYES();
                if (realmGet$rSVPYES != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.rSVPYESIndex, rowIndex, realmGet$rSVPYES, false);
                }
                Integer realmGet$cOMMENTTOT = ((InteractionCountsRealmProxyInterface) object).realmGet$cOMMENTTOT();
                if (realmGet$cOMMENTTOT != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.cOMMENTTOTIndex, rowIndex, realmGet$cOMMENTTOT, false);
                }
                Integer realmGet$cOMMENT = ((InteractionCountsRealmProxyInterface) object).realmGet$cOMMENT();
                if (realmGet$cOMMENT != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.cOMMENTIndex, rowIndex, realmGet$cOMMENT, false);
                }
            }
        }
    }

    /**
     * Writes one object as a new row with raw native calls and returns the new row's index. It
     * differs from insert in one way: a null boxed field is written as an explicit null instead of
     * being skipped, so every one of the twenty cells is set.
     */
    public static long insertOrUpdate(Realm realm, InteractionCounts object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(InteractionCounts.class);
        long tableNativePtr = table.getNativeTablePointer();
        InteractionCountsColumnInfo columnInfo = (InteractionCountsColumnInfo) realm.schema.getColumnInfo(InteractionCounts.class);
        // Always adds a new row for an object not managed at this path; no existing row is looked
        // up first.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        Integer realmGet$lIKEOPTION2 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION2();
        if (realmGet$lIKEOPTION2 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION2Index, rowIndex, realmGet$lIKEOPTION2, false);
        } else {
            // An explicit null write, where insert would leave the cell as the empty row created
            // it.
            Table.nativeSetNull(tableNativePtr, columnInfo.lIKEOPTION2Index, rowIndex, false);
        }
        // PRAYERDONE is never null and needs no null branch.
        Table.nativeSetLong(tableNativePtr, columnInfo.PRAYERDONEIndex, rowIndex, ((InteractionCountsRealmProxyInterface) object).realmGet$PRAYERDONE(), false);
        Integer realmGet$lIKEOPTION3 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION3();
        if (realmGet$lIKEOPTION3 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION3Index, rowIndex, realmGet$lIKEOPTION3, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lIKEOPTION3Index, rowIndex, false);
        }
        Integer realmGet$lIKEOPTION1 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION1();
        if (realmGet$lIKEOPTION1 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION1Index, rowIndex, realmGet$lIKEOPTION1, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lIKEOPTION1Index, rowIndex, false);
        }
        Integer realmGet$lIKEOPTION4 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION4();
        if (realmGet$lIKEOPTION4 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION4Index, rowIndex, realmGet$lIKEOPTION4, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lIKEOPTION4Index, rowIndex, false);
        }
        Integer realmGet$lIKEOPTION5 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION5();
        if (realmGet$lIKEOPTION5 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION5Index, rowIndex, realmGet$lIKEOPTION5, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lIKEOPTION5Index, rowIndex, false);
        }
        Integer realmGet$lIKEOPTION6 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION6();
        if (realmGet$lIKEOPTION6 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION6Index, rowIndex, realmGet$lIKEOPTION6, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lIKEOPTION6Index, rowIndex, false);
        }
        Integer realmGet$POLLOPTION1 = ((InteractionCountsRealmProxyInterface) object).realmGet$POLLOPTION1();
        if (realmGet$POLLOPTION1 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.POLLOPTION1Index, rowIndex, realmGet$POLLOPTION1, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.POLLOPTION1Index, rowIndex, false);
        }
        Integer realmGet$POLLOPTION2 = ((InteractionCountsRealmProxyInterface) object).realmGet$POLLOPTION2();
        if (realmGet$POLLOPTION2 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.POLLOPTION2Index, rowIndex, realmGet$POLLOPTION2, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.POLLOPTION2Index, rowIndex, false);
        }
        Integer realmGet$POLLOPTION3 = ((InteractionCountsRealmProxyInterface) object).realmGet$POLLOPTION3();
        if (realmGet$POLLOPTION3 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.POLLOPTION3Index, rowIndex, realmGet$POLLOPTION3, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.POLLOPTION3Index, rowIndex, false);
        }
        Integer realmGet$POLLOPTION4 = ((InteractionCountsRealmProxyInterface) object).realmGet$POLLOPTION4();
        if (realmGet$POLLOPTION4 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.POLLOPTION4Index, rowIndex, realmGet$POLLOPTION4, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.POLLOPTION4Index, rowIndex, false);
        }
        Integer realmGet$POLLOPTION5 = ((InteractionCountsRealmProxyInterface) object).realmGet$POLLOPTION5();
        if (realmGet$POLLOPTION5 != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.POLLOPTION5Index, rowIndex, realmGet$POLLOPTION5, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.POLLOPTION5Index, rowIndex, false);
        }
        Integer realmGet$VIEW = ((InteractionCountsRealmProxyInterface) object).realmGet$VIEW();
        if (realmGet$VIEW != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.VIEWIndex, rowIndex, realmGet$VIEW, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.VIEWIndex, rowIndex, false);
        }
        Integer realmGet$VIEWTOT = ((InteractionCountsRealmProxyInterface) object).realmGet$VIEWTOT();
        if (realmGet$VIEWTOT != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.VIEWTOTIndex, rowIndex, realmGet$VIEWTOT, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.VIEWTOTIndex, rowIndex, false);
        }
        Integer realmGet$rSVPMAYBE = ((InteractionCountsRealmProxyInterface) object).realmGet$rSVPMAYBE();
        if (realmGet$rSVPMAYBE != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.rSVPMAYBEIndex, rowIndex, realmGet$rSVPMAYBE, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.rSVPMAYBEIndex, rowIndex, false);
        }
        Integer realmGet$RSVPWAITLIST = ((InteractionCountsRealmProxyInterface) object).realmGet$RSVPWAITLIST();
        if (realmGet$RSVPWAITLIST != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.RSVPWAITLISTIndex, rowIndex, realmGet$RSVPWAITLIST, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.RSVPWAITLISTIndex, rowIndex, false);
        }
        Integer realmGet$rSVPNO = ((InteractionCountsRealmProxyInterface) object).realmGet$rSVPNO();
        if (realmGet$rSVPNO != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.rSVPNOIndex, rowIndex, realmGet$rSVPNO, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.rSVPNOIndex, rowIndex, false);
        }
        Integer realmGet$rSVPYES = ((InteractionCountsRealmProxyInterface) object).realmGet$rSVPYES();
        if (realmGet$rSVPYES != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.rSVPYESIndex, rowIndex, realmGet$rSVPYES, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.rSVPYESIndex, rowIndex, false);
        }
        Integer realmGet$cOMMENTTOT = ((InteractionCountsRealmProxyInterface) object).realmGet$cOMMENTTOT();
        if (realmGet$cOMMENTTOT != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.cOMMENTTOTIndex, rowIndex, realmGet$cOMMENTTOT, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.cOMMENTTOTIndex, rowIndex, false);
        }
        Integer realmGet$cOMMENT = ((InteractionCountsRealmProxyInterface) object).realmGet$cOMMENT();
        if (realmGet$cOMMENT != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.cOMMENTIndex, rowIndex, realmGet$cOMMENT, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.cOMMENTIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, with the same cache-based skipping as the bulk insert. Each new
     * row gets either a value or an explicit null in every nullable column.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(InteractionCounts.class);
        long tableNativePtr = table.getNativeTablePointer();
        InteractionCountsColumnInfo columnInfo = (InteractionCountsColumnInfo) realm.schema.getColumnInfo(InteractionCounts.class);
        InteractionCounts object = null;
        while (objects.hasNext()) {
            object = (InteractionCounts) objects.next();
            if(!cache.containsKey(object)) {
                // Objects already managed at this path are recorded under their own row index and
                // left untouched.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                Integer realmGet$lIKEOPTION2 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION2();
                if (realmGet$lIKEOPTION2 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION2Index, rowIndex, realmGet$lIKEOPTION2, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lIKEOPTION2Index, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.PRAYERDONEIndex, rowIndex, ((InteractionCountsRealmProxyInterface) object).realmGet$PRAYERDONE(), false);
                Integer realmGet$lIKEOPTION3 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION3();
                if (realmGet$lIKEOPTION3 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION3Index, rowIndex, realmGet$lIKEOPTION3, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lIKEOPTION3Index, rowIndex, false);
                }
                Integer realmGet$lIKEOPTION1 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION1();
                if (realmGet$lIKEOPTION1 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION1Index, rowIndex, realmGet$lIKEOPTION1, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lIKEOPTION1Index, rowIndex, false);
                }
                Integer realmGet$lIKEOPTION4 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION4();
                if (realmGet$lIKEOPTION4 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION4Index, rowIndex, realmGet$lIKEOPTION4, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lIKEOPTION4Index, rowIndex, false);
                }
                Integer realmGet$lIKEOPTION5 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION5();
                if (realmGet$lIKEOPTION5 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION5Index, rowIndex, realmGet$lIKEOPTION5, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lIKEOPTION5Index, rowIndex, false);
                }
                Integer realmGet$lIKEOPTION6 = ((InteractionCountsRealmProxyInterface) object).realmGet$lIKEOPTION6();
                if (realmGet$lIKEOPTION6 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.lIKEOPTION6Index, rowIndex, realmGet$lIKEOPTION6, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lIKEOPTION6Index, rowIndex, false);
                }
                Integer realmGet$POLLOPTION1 = ((InteractionCountsRealmProxyInterface) object).realmGet$POLLOPTION1();
                if (realmGet$POLLOPTION1 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.POLLOPTION1Index, rowIndex, realmGet$POLLOPTION1, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.POLLOPTION1Index, rowIndex, false);
                }
                Integer realmGet$POLLOPTION2 = ((InteractionCountsRealmProxyInterface) object).realmGet$POLLOPTION2();
                if (realmGet$POLLOPTION2 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.POLLOPTION2Index, rowIndex, realmGet$POLLOPTION2, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.POLLOPTION2Index, rowIndex, false);
                }
                Integer realmGet$POLLOPTION3 = ((InteractionCountsRealmProxyInterface) object).realmGet$POLLOPTION3();
                if (realmGet$POLLOPTION3 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.POLLOPTION3Index, rowIndex, realmGet$POLLOPTION3, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.POLLOPTION3Index, rowIndex, false);
                }
                Integer realmGet$POLLOPTION4 = ((InteractionCountsRealmProxyInterface) object).realmGet$POLLOPTION4();
                if (realmGet$POLLOPTION4 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.POLLOPTION4Index, rowIndex, realmGet$POLLOPTION4, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.POLLOPTION4Index, rowIndex, false);
                }
                Integer realmGet$POLLOPTION5 = ((InteractionCountsRealmProxyInterface) object).realmGet$POLLOPTION5();
                if (realmGet$POLLOPTION5 != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.POLLOPTION5Index, rowIndex, realmGet$POLLOPTION5, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.POLLOPTION5Index, rowIndex, false);
                }
                Integer realmGet$VIEW = ((InteractionCountsRealmProxyInterface) object).realmGet$VIEW();
                if (realmGet$VIEW != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.VIEWIndex, rowIndex, realmGet$VIEW, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.VIEWIndex, rowIndex, false);
                }
                Integer realmGet$VIEWTOT = ((InteractionCountsRealmProxyInterface) object).realmGet$VIEWTOT();
                if (realmGet$VIEWTOT != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.VIEWTOTIndex, rowIndex, realmGet$VIEWTOT, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.VIEWTOTIndex, rowIndex, false);
                }
                Integer realmGet$rSVPMAYBE = ((InteractionCountsRealmProxyInterface) object).realmGet$rSVPMAYBE();
                if (realmGet$rSVPMAYBE != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.rSVPMAYBEIndex, rowIndex, realmGet$rSVPMAYBE, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.rSVPMAYBEIndex, rowIndex, false);
                }
                Integer realmGet$RSVPWAITLIST = ((InteractionCountsRealmProxyInterface) object).realmGet$RSVPWAITLIST();
                if (realmGet$RSVPWAITLIST != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.RSVPWAITLISTIndex, rowIndex, realmGet$RSVPWAITLIST, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.RSVPWAITLISTIndex, rowIndex, false);
                }
                Integer realmGet$rSVPNO = ((InteractionCountsRealmProxyInterface) object).realmGet$rSVPNO();
                if (realmGet$rSVPNO != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.rSVPNOIndex, rowIndex, realmGet$rSVPNO, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.rSVPNOIndex, rowIndex, false);
                }
                Integer realmGet$rSVPYES = ((InteractionCountsRealmProxyInterface) object).realmGet$rSVPYES();
                if (realmGet$rSVPYES != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.rSVPYESIndex, rowIndex, realmGet$rSVPYES, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.rSVPYESIndex, rowIndex, false);
                }
                Integer realmGet$cOMMENTTOT = ((InteractionCountsRealmProxyInterface) object).realmGet$cOMMENTTOT();
                if (realmGet$cOMMENTTOT != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.cOMMENTTOTIndex, rowIndex, realmGet$cOMMENTTOT, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.cOMMENTTOTIndex, rowIndex, false);
                }
                Integer realmGet$cOMMENT = ((InteractionCountsRealmProxyInterface) object).realmGet$cOMMENT();
                if (realmGet$cOMMENT != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.cOMMENTIndex, rowIndex, realmGet$cOMMENT, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.cOMMENTIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Copies a managed object's values into a plain unmanaged InteractionCounts. Depth handling
     * covers graphs of linked objects, and the cache keeps one standalone copy per source object.
     * A null source, or a currentDepth beyond maxDepth, yields null; for example currentDepth 2
     * with maxDepth 1 returns null at once.
     */
    public static InteractionCounts createDetachedCopy(InteractionCounts realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        InteractionCounts standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (InteractionCounts)cachedObject.object;
            }
            // The cached copy was first made at a deeper level than now, so its fields are filled
            // again and minDepth drops to the current depth. For example, first seen at depth 3
            // and now at depth 1: since 1 is less than 3, the object is refilled and minDepth
            // becomes 1.
            standaloneObject = (InteractionCounts)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // The new standalone object is cached before its fields are filled, so any later
            // lookup of the same source during this copy finds it.
            standaloneObject = new InteractionCounts();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        InteractionCountsRealmProxyInterface standaloneObjectProxy = (InteractionCountsRealmProxyInterface)standaloneObject;
        InteractionCountsRealmProxyInterface realmObjectProxy = (InteractionCountsRealmProxyInterface)realmObject;
        // Every field is copied whatever the depth, because all twenty are integers and none links
        // to another object.
        standaloneObjectProxy.realmSet$lIKEOPTION2(realmObjectProxy.realmGet$lIKEOPTION2());
        standaloneObjectProxy.realmSet$PRAYERDONE(realmObjectProxy.realmGet$PRAYERDONE());
        standaloneObjectProxy.realmSet$lIKEOPTION3(realmObjectProxy.realmGet$lIKEOPTION3());
        standaloneObjectProxy.realmSet$lIKEOPTION1(realmObjectProxy.realmGet$lIKEOPTION1());
        standaloneObjectProxy.realmSet$lIKEOPTION4(realmObjectProxy.realmGet$lIKEOPTION4());
        standaloneObjectProxy.realmSet$lIKEOPTION5(realmObjectProxy.realmGet$lIKEOPTION5());
        standaloneObjectProxy.realmSet$lIKEOPTION6(realmObjectProxy.realmGet$lIKEOPTION6());
        standaloneObjectProxy.realmSet$POLLOPTION1(realmObjectProxy.realmGet$POLLOPTION1());
        standaloneObjectProxy.realmSet$POLLOPTION2(realmObjectProxy.realmGet$POLLOPTION2());
        standaloneObjectProxy.realmSet$POLLOPTION3(realmObjectProxy.realmGet$POLLOPTION3());
        standaloneObjectProxy.realmSet$POLLOPTION4(realmObjectProxy.realmGet$POLLOPTION4());
        standaloneObjectProxy.realmSet$POLLOPTION5(realmObjectProxy.realmGet$POLLOPTION5());
        standaloneObjectProxy.realmSet$VIEW(realmObjectProxy.realmGet$VIEW());
        standaloneObjectProxy.realmSet$VIEWTOT(realmObjectProxy.realmGet$VIEWTOT());
        standaloneObjectProxy.realmSet$rSVPMAYBE(realmObjectProxy.realmGet$rSVPMAYBE());
        standaloneObjectProxy.realmSet$RSVPWAITLIST(realmObjectProxy.realmGet$RSVPWAITLIST());
        standaloneObjectProxy.realmSet$rSVPNO(realmObjectProxy.realmGet$rSVPNO());
        standaloneObjectProxy.realmSet$rSVPYES(realmObjectProxy.realmGet$rSVPYES());
        standaloneObjectProxy.realmSet$cOMMENTTOT(realmObjectProxy.realmGet$cOMMENTTOT());
        standaloneObjectProxy.realmSet$cOMMENT(realmObjectProxy.realmGet$cOMMENT());
        return standaloneObject;
    }

    /**
     * Builds a readable dump of all twenty fields. An invalid object returns the fixed text
     * Invalid object, without any getter being called. Otherwise the output looks like
     * InteractionCounts = [{lIKEOPTION2:null},{PRAYERDONE:0},...]. Each nullable getter is called
     * twice, once for the null test and once for the value, and each call runs checkIfValid.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("InteractionCounts = [");
        stringBuilder.append("{lIKEOPTION2:");
        stringBuilder.append(realmGet$lIKEOPTION2() != null ? realmGet$lIKEOPTION2() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{PRAYERDONE:");
        stringBuilder.append(realmGet$PRAYERDONE());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lIKEOPTION3:");
        stringBuilder.append(realmGet$lIKEOPTION3() != null ? realmGet$lIKEOPTION3() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lIKEOPTION1:");
        stringBuilder.append(realmGet$lIKEOPTION1() != null ? realmGet$lIKEOPTION1() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lIKEOPTION4:");
        stringBuilder.append(realmGet$lIKEOPTION4() != null ? realmGet$lIKEOPTION4() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lIKEOPTION5:");
        stringBuilder.append(realmGet$lIKEOPTION5() != null ? realmGet$lIKEOPTION5() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lIKEOPTION6:");
        stringBuilder.append(realmGet$lIKEOPTION6() != null ? realmGet$lIKEOPTION6() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{POLLOPTION1:");
        stringBuilder.append(realmGet$POLLOPTION1() != null ? realmGet$POLLOPTION1() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{POLLOPTION2:");
        stringBuilder.append(realmGet$POLLOPTION2() != null ? realmGet$POLLOPTION2() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{POLLOPTION3:");
        stringBuilder.append(realmGet$POLLOPTION3() != null ? realmGet$POLLOPTION3() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{POLLOPTION4:");
        stringBuilder.append(realmGet$POLLOPTION4() != null ? realmGet$POLLOPTION4() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{POLLOPTION5:");
        stringBuilder.append(realmGet$POLLOPTION5() != null ? realmGet$POLLOPTION5() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{VIEW:");
        stringBuilder.append(realmGet$VIEW() != null ? realmGet$VIEW() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{VIEWTOT:");
        stringBuilder.append(realmGet$VIEWTOT() != null ? realmGet$VIEWTOT() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rSVPMAYBE:");
        stringBuilder.append(realmGet$rSVPMAYBE() != null ? realmGet$rSVPMAYBE() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{RSVPWAITLIST:");
        stringBuilder.append(realmGet$RSVPWAITLIST() != null ? realmGet$RSVPWAITLIST() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rSVPNO:");
        stringBuilder.append(realmGet$rSVPNO() != null ? realmGet$rSVPNO() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rSVPYES:");
        stringBuilder.append(realmGet$rSVPYES() != null ? realmGet$rSVPYES() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cOMMENTTOT:");
        stringBuilder.append(realmGet$cOMMENTTOT() != null ? realmGet$cOMMENTTOT() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cOMMENT:");
        stringBuilder.append(realmGet$cOMMENT() != null ? realmGet$cOMMENT() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes this proxy's state to the static helpers, which use it to read the owning Realm's
     * path and thread and the row index.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hash is built from identity in storage, not from field values: the Realm path, the table
     * name and the row index, combined with the usual 17 and 31 multipliers. The row index is
     * folded by XOR of its upper and lower halves. For example, row 4294967297 gives 4294967297 ^
     * 1 = 4294967296, which casts to int 0.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they are of exactly the same class and point at the same row
     * of the same table in a Realm with the same path. Field values are never compared, which
     * keeps equals consistent with hashCode, since both use the same three inputs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared exactly, so a plain unmanaged InteractionCounts is never equal to a
        // proxy, even with identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        InteractionCountsRealmProxy aInteractionCounts = (InteractionCountsRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aInteractionCounts.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths count as equal, while a null path and a non-null
        // one do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aInteractionCounts.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Rows are compared by index last, after the cheaper identity checks and the path and
        // table checks have passed.
        if (proxyState.getRow$realm().getIndex() != aInteractionCounts.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
