/*
 * Maps the NewEvents model onto a Realm table with two object links, embedded and links, and a
 * long primary key, createdTime. NewEventsColumnInfo resolves the column indices for a table once,
 * and each proxy instance pairs those indices with a ProxyState (realm, row, default-value flag,
 * excluded fields) taken from the shared object context, so its getters and setters read and write
 * that row directly. Static methods build and validate the schema, import JSON, copy unmanaged
 * object graphs in (copyOrUpdate, copy, update), write graphs by row index (insert,
 * insertOrUpdate) and make detached copies out. Every graph walk passes a cache map along, so an
 * object that is reached more than once is written or copied once and its result is reused.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.braneza.android.model.UserDetails.NewEvents;

import io.realm.exceptions.RealmException;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewEventsRealmProxy extends NewEvents
    implements RealmObjectProxy, NewEventsRealmProxyInterface {

  /**
   * Holds the column index of each NewEvents field for one table, looked up by name once, so that
   * the accessors can use plain long indices on every call.
   */
  static final class NewEventsColumnInfo extends ColumnInfo
      implements Cloneable {

    /**
     * Column index of the embedded link; the three index fields are valid only for the table they
     * were resolved against.
     */
    public long embeddedIndex;
    public long linksIndex;
    public long createdTimeIndex;

    /**
     * Looks up each column by name, with getValidColumnIndex checking that the column exists in
     * the table. It then records the name-to-index pairs in the same order as FIELD_NAMES.
     */
    NewEventsColumnInfo(String path, Table table) {
      // Sized for exactly the three persisted fields.
      final Map<String, Long> indicesMap = new HashMap<String, Long>(3);

      this.embeddedIndex = getValidColumnIndex(path, table, "NewEvents", "embedded");
      indicesMap.put("embedded", this.embeddedIndex);

      this.linksIndex = getValidColumnIndex(path, table, "NewEvents", "links");
      indicesMap.put("links", this.linksIndex);

      this.createdTimeIndex = getValidColumnIndex(path, table, "NewEvents", "createdTime");
      indicesMap.put("createdTime", this.createdTimeIndex);

      // Publishes the map so that name-based lookups on the ColumnInfo agree with the typed index
      // fields set above.
      setIndicesMap(indicesMap);
    }

    /**
     * Overwrites this instance's indices with another's. The cast means other must be a
     * NewEventsColumnInfo, or a ClassCastException is thrown.
     */
    @Override
    public final void copyColumnInfoFrom(ColumnInfo other) {
      final NewEventsColumnInfo src = (NewEventsColumnInfo) other;
      this.embeddedIndex = src.embeddedIndex;
      this.linksIndex = src.linksIndex;
      this.createdTimeIndex = src.createdTimeIndex;

      // The map is taken from src as returned by getIndicesMap, so the two instances refer to that
      // same map object.
      setIndicesMap(src.getIndicesMap());
    }

    /**
     * A field-by-field copy made through Object.clone. The indices are primitives, so changing
     * them on the clone leaves the original alone.
     */
    @Override
    public final NewEventsColumnInfo clone() {
      return (NewEventsColumnInfo) super.clone();
    }

  }
  /**
   * Set only by realm$injectObjectContext; stays null on a proxy that never had a context
   * injected.
   */
  private NewEventsColumnInfo columnInfo;
  /**
   * Carries the realm, row, acceptDefaultValue flag and exclude list that every accessor consults.
   */
  private ProxyState<NewEvents> proxyState;
  /**
   * Persisted field names in column order, wrapped so that callers of getFieldNames cannot modify
   * the list.
   */
  private static final List<String> FIELD_NAMES;
  static {
    List<String> fieldNames = new ArrayList<String>();
    fieldNames.add("embedded");
    fieldNames.add("links");
    fieldNames.add("createdTime");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  /**
   * Construction depends on realm$injectObjectContext having run already: this line dereferences
   * proxyState, and ending construction switches every realmSet$ method from its construction path
   * to its strict path.
   */
  NewEventsRealmProxy() {
    proxyState.setConstructionFinished();
  }

  /**
   * Pulls the realm, row, column info and construction flags from the object context that callers
   * fill with objectContext.set and empty with clear in a finally block.
   */
  @Override
  public void realm$injectObjectContext() {
    // Makes the injection run at most once. A second call would otherwise swap in whatever context
    // is current at that moment.
    if (this.proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (NewEventsColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<NewEvents>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    // When false, setters called during construction return early, so values assigned by the
    // model's own constructor are not written over the stored row.
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    // Fields named here are also skipped during construction, because the caller writes them
    // itself afterwards.
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  @SuppressWarnings("cast")
  public com.braneza.android.model.UserDetails.Embedded realmGet$embedded() {
    // Fails fast if the realm is closed or used from another thread before the row is touched.
    proxyState.getRealm$realm().checkIfValid();
    // An unset link reads as null; otherwise the link holds the row index of the target.
    if (proxyState.getRow$realm().isNullLink(columnInfo.embeddedIndex)) {
      return null;
    }
    // Wraps the target row as a managed Embedded. The false argument disables default values,
    // because the row already exists, and no fields are excluded.
    return (com.braneza.android.model.UserDetails.Embedded) proxyState.getRealm$realm().get(com.braneza.android.model.UserDetails.Embedded.class, proxyState.getRow$realm().getLink(columnInfo.embeddedIndex), false, Collections.<String>emptyList());
  }

  /**
   * Has two modes. During construction, unmanaged values are copied into the realm first;
   * afterwards, only values already managed by this same realm are accepted.
   */
  public void realmSet$embedded(com.braneza.android.model.UserDetails.Embedded value) {
    if (proxyState.isUnderConstruction()) {
      // When defaults are not accepted, any assignment made inside the model constructor is
      // dropped here.
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }

      if (proxyState.getExcludeFields$realm().contains("embedded")) {
        return;
      }

      // During construction, an unmanaged Embedded is copied into the realm so that the link can
      // point at a real row. The cast requires the realm to be a Realm.
      if (value != null && !RealmObject.isManaged(value)) {
        value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
      }

      final Row row = proxyState.getRow$realm();

      if (value == null) {
        row.nullifyLink(columnInfo.embeddedIndex);
      } else {
        // This also covers a value that was managed but has since been deleted or closed.
        if (!RealmObject.isValid(value))
          throw new IllegalArgumentException("'value' is not a valid managed object.");
        // The check compares realm instances by reference, so a value from any other instance is
        // refused here.
        if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm())
            throw new IllegalArgumentException("'value' belongs to a different Realm.");

        // The write goes through the table using the row's index, with the final flag set to true,
        // unlike the row.setLink call on the path used after construction.
        row.getTable().setLink(columnInfo.embeddedIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
      }
    } else {
      // Outside construction there is no copying: an unmanaged value fails the isManaged test
      // below instead of being copied in.
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().nullifyLink(columnInfo.embeddedIndex);
      } else {
        // For example, a new Embedded() that was never copied in fails here with an
        // IllegalArgumentException, while during construction the same value would have been
        // copied in.
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value))
          throw new IllegalArgumentException("'value' is not a valid managed object.");

        if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm())
            throw new IllegalArgumentException("'value' belongs to a different Realm.");

        // Stores only the target's row index in the link column.
        proxyState.getRow$realm().setLink(columnInfo.embeddedIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
      }
    }
  }

  /**
   * Works like realmGet$embedded but for the links column, returning the target row as a managed
   * Links_.
   */
  @SuppressWarnings("cast")
  public com.braneza.android.model.UserDetails.Links_ realmGet$links() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNullLink(columnInfo.linksIndex)) {
      return null;
    }
    return (com.braneza.android.model.UserDetails.Links_) proxyState.getRealm$realm().get(com.braneza.android.model.UserDetails.Links_.class, proxyState.getRow$realm().getLink(columnInfo.linksIndex), false, Collections.<String>emptyList());
  }

  /**
   * Follows the same two-mode rules as realmSet$embedded, applied to the links column and the
   * "links" exclude entry.
   */
  public void realmSet$links(com.braneza.android.model.UserDetails.Links_ value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }

      if (proxyState.getExcludeFields$realm().contains("links")) {
        return;
      }

      // An unmanaged Links_ is copied in first, but only while under construction.
      if (value != null && !RealmObject.isManaged(value)) {
        value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
      }

      final Row row = proxyState.getRow$realm();

      if (value == null) {
        row.nullifyLink(columnInfo.linksIndex);
      } else {
        if (!RealmObject.isValid(value))
          throw new IllegalArgumentException("'value' is not a valid managed object.");
        if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm())
            throw new IllegalArgumentException("'value' belongs to a different Realm.");

        // Uses the same table-level write with the true flag as the construction path of the
        // embedded setter.
        row.getTable().setLink(columnInfo.linksIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
      }
    } else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().nullifyLink(columnInfo.linksIndex);
      } else {
        // After construction, unmanaged or invalid Links_ values are rejected.
        if (!RealmObject.isManaged(value) || !RealmObject.isValid(value))
          throw new IllegalArgumentException("'value' is not a valid managed object.");

        if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm())
            throw new IllegalArgumentException("'value' belongs to a different Realm.");

        proxyState.getRow$realm().setLink(columnInfo.linksIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
      }
    }
  }

  /**
   * Reads the primary key as a long; the column is expected to hold no nulls, as validateTable
   * checks.
   */
  @SuppressWarnings("cast")
  public long realmGet$createdTime() {
    proxyState.getRealm$realm().checkIfValid();
    return (long) proxyState.getRow$realm().getLong(columnInfo.createdTimeIndex);
  }

  /**
   * The primary key can only be set as part of row creation. Calls made during construction are
   * ignored because the key is already in the row.
   */
  public void realmSet$createdTime(long value) {
    if (proxyState.isUnderConstruction()) {
      // The primary key is written when the row is created.
      return;
    }

    // Checks the realm's validity first, so a closed or wrong-thread realm reports that error
    // rather than the primary-key error.
    proxyState.getRealm$realm().checkIfValid();
    throw new RealmException("Primary key field 'createdTime' cannot be changed after object was created.");
  }

  /**
   * Registers NewEvents in the schema only if it is missing, returning the existing entry
   * otherwise, so repeated calls are harmless.
   */
  public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
    if (!realmSchema.contains("NewEvents")) {
      RealmObjectSchema realmObjectSchema = realmSchema.create("NewEvents");
      // Target classes must exist before a link field can reference them, so Embedded and then
      // Links_ are created on demand first.
      if (!realmSchema.contains("Embedded")) {
        EmbeddedRealmProxy.createRealmObjectSchema(realmSchema);
      }
      realmObjectSchema.add("embedded", RealmFieldType.OBJECT, realmSchema.get("Embedded"));
      if (!realmSchema.contains("Links_")) {
        Links_RealmProxy.createRealmObjectSchema(realmSchema);
      }
      realmObjectSchema.add("links", RealmFieldType.OBJECT, realmSchema.get("Links_"));
      // validateTable later requires createdTime to be the primary key and to carry a search
      // index.
      realmObjectSchema.add("createdTime", RealmFieldType.INTEGER, true, true, true);
      return realmObjectSchema;
    }
    return realmSchema.get("NewEvents");
  }

  /**
   * Checks an existing file's NewEvents table against what this proxy expects. It throws
   * RealmMigrationNeededException on the first mismatch and otherwise returns freshly resolved
   * column indices.
   */
  public static NewEventsColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
    if (!sharedRealm.hasTable("class_NewEvents")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'NewEvents' class is missing from the schema for this Realm.");
    }
    Table table = sharedRealm.getTable("class_NewEvents");
    final long columnCount = table.getColumnCount();
    // With 4 columns and allowExtraColumns true, it only logs and carries on; with 4 and false, it
    // throws; with 2, it throws whatever the flag is.
    if (columnCount != 3) {
      if (columnCount < 3) {
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 3 but was " + columnCount);
      }
      if (allowExtraColumns) {
        RealmLog.debug("Field count is more than expected - expected 3 but was %1$d", columnCount);
      } else {
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 3 but was " + columnCount);
      }
    }
    // A name-to-type map of the actual columns, so that fields can be checked by name regardless
    // of their position.
    Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
    for (long i = 0; i < columnCount; i++) {
      columnTypes.put(table.getColumnName(i), table.getColumnType(i));
    }

    // Resolving indices here makes sure that all three expected names exist before the checks that
    // need their indices.
    final NewEventsColumnInfo columnInfo = new NewEventsColumnInfo(sharedRealm.getPath(), table);

    if (!table.hasPrimaryKey()) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'createdTime' in existing Realm file. @PrimaryKey was added.");
    } else {
      // The primary key must sit on the createdTime column, not just exist somewhere.
      if (table.getPrimaryKey() != columnInfo.createdTimeIndex) {
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field createdTime");
      }
    }

    if (!columnTypes.containsKey("embedded")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'embedded' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("embedded") != RealmFieldType.OBJECT) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Embedded' for field 'embedded'");
    }
    // A link column is only usable if its target table exists and has the expected schema, which
    // is checked against class_Embedded here and class_Links_ below.
    if (!sharedRealm.hasTable("class_Embedded")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Embedded' for field 'embedded'");
    }
    Table table_2 = sharedRealm.getTable("class_Embedded");
    if (!table.getLinkTarget(columnInfo.embeddedIndex).hasSameSchema(table_2)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'embedded': '" + table.getLinkTarget(columnInfo.embeddedIndex).getName() + "' expected - was '" + table_2.getName() + "'");
    }

    if (!columnTypes.containsKey("links")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'links' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("links") != RealmFieldType.OBJECT) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Links_' for field 'links'");
    }
    if (!sharedRealm.hasTable("class_Links_")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Links_' for field 'links'");
    }
    Table table_3 = sharedRealm.getTable("class_Links_");
    if (!table.getLinkTarget(columnInfo.linksIndex).hasSameSchema(table_3)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'links': '" + table.getLinkTarget(columnInfo.linksIndex).getName() + "' expected - was '" + table_3.getName() + "'");
    }

    if (!columnTypes.containsKey("createdTime")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'createdTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("createdTime") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'createdTime' in existing Realm file.");
    }
    // A nullable key column is accepted only if no row holds null. Rows with null throw
    // IllegalStateException instead of a migration error.
    if (table.isColumnNullable(columnInfo.createdTimeIndex) && table.findFirstNull(columnInfo.createdTimeIndex) != Table.NO_MATCH) {
      throw new IllegalStateException("Cannot migrate an object with null value in field 'createdTime'. Either maintain the same type for primary key field 'createdTime', or remove the object with null value before migration.");
    }
    // A missing search index on createdTime counts as a schema mismatch.
    if (!table.hasSearchIndex(table.getColumnIndex("createdTime"))) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'createdTime' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
    }

    return columnInfo;
  }

  /**
   * Returns the shared list built in the static initializer, not a copy.
   */
  public static List<String> getFieldNames() {
    return FIELD_NAMES;
  }

  /**
   * With update true, it reuses the row whose createdTime matches the JSON. Otherwise, or when no
   * row matches, it creates a new row. Link fields are set only when their key is present.
   */
  @SuppressWarnings("cast")
  public static com.braneza.android.model.UserDetails.NewEvents createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
      throws JSONException {
    // Collects the fields that the JSON itself will set, so that model defaults for them are not
    // written during creation.
    final List<String> excludeFields = new ArrayList<String>(2);
    com.braneza.android.model.UserDetails.NewEvents obj = null;
    if (update) {
      Table table = realm.getTable(com.braneza.android.model.UserDetails.NewEvents.class);
      long pkColumnIndex = table.getPrimaryKey();
      long rowIndex = Table.NO_MATCH;
      // A null or missing key cannot match an existing row, so a new row is created below.
      if (!json.isNull("createdTime")) {
        rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("createdTime"));
      }
      // The proxy for an existing row is built inside an object context with defaults off, so the
      // model constructor cannot overwrite stored values.
      if (rowIndex != Table.NO_MATCH) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(com.braneza.android.model.UserDetails.NewEvents.class), false, Collections.<String> emptyList());
          obj = new io.realm.NewEventsRealmProxy();
        } finally {
          // Clearing in finally stops a failed construction from leaving this row in the context
          // for the next object created.
          objectContext.clear();
        }
      }
    }
    if (obj == null) {
      if (json.has("embedded")) {
        excludeFields.add("embedded");
      }
      if (json.has("links")) {
        excludeFields.add("links");
      }
      // The key must be present, but its value may be null; a null is passed on to
      // createObjectInternal as a null key.
      if (json.has("createdTime")) {
        if (json.isNull("createdTime")) {
          obj = (io.realm.NewEventsRealmProxy) realm.createObjectInternal(com.braneza.android.model.UserDetails.NewEvents.class, null, true, excludeFields);
        } else {
          obj = (io.realm.NewEventsRealmProxy) realm.createObjectInternal(com.braneza.android.model.UserDetails.NewEvents.class, json.getLong("createdTime"), true, excludeFields);
        }
      } else {
        // A missing createdTime key is refused outright rather than creating a row without a key.
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'createdTime'.");
      }
    }
    // On update, a link whose key is absent keeps its stored value; an explicit null clears it.
    if (json.has("embedded")) {
      if (json.isNull("embedded")) {
        ((NewEventsRealmProxyInterface) obj).realmSet$embedded(null);
      } else {
        // Nested objects are imported through their own proxy with the same update flag, so a
        // nested object may also be matched to an existing row.
        com.braneza.android.model.UserDetails.Embedded embeddedObj = EmbeddedRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("embedded"), update);
        ((NewEventsRealmProxyInterface) obj).realmSet$embedded(embeddedObj);
      }
    }
    if (json.has("links")) {
      if (json.isNull("links")) {
        ((NewEventsRealmProxyInterface) obj).realmSet$links(null);
      } else {
        com.braneza.android.model.UserDetails.Links_ linksObj = Links_RealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("links"), update);
        ((NewEventsRealmProxyInterface) obj).realmSet$links(linksObj);
      }
    }
    return obj;
  }

  /**
   * Streams one JSON object into an unmanaged NewEvents, then copies it into the realm as a new
   * object. There is no update path here.
   */
  @SuppressWarnings("cast")
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static com.braneza.android.model.UserDetails.NewEvents createUsingJsonStream(Realm realm, JsonReader reader)
      throws IOException {
    boolean jsonHasPrimaryKey = false;
    // Filled as a plain object first, because the primary key may appear after the links in the
    // stream.
    final com.braneza.android.model.UserDetails.NewEvents obj = new com.braneza.android.model.UserDetails.NewEvents();
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("embedded")) {
        // Null must be consumed with skipValue so that the reader moves past it before the next
        // name.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          ((NewEventsRealmProxyInterface) obj).realmSet$embedded(null);
        } else {
          com.braneza.android.model.UserDetails.Embedded embeddedObj = EmbeddedRealmProxy.createUsingJsonStream(realm, reader);
          ((NewEventsRealmProxyInterface) obj).realmSet$embedded(embeddedObj);
        }
      } else if (name.equals("links")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          ((NewEventsRealmProxyInterface) obj).realmSet$links(null);
        } else {
          com.braneza.android.model.UserDetails.Links_ linksObj = Links_RealmProxy.createUsingJsonStream(realm, reader);
          ((NewEventsRealmProxyInterface) obj).realmSet$links(linksObj);
        }
      } else if (name.equals("createdTime")) {
        // A null key is consumed and then rejected; the long key cannot hold null.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'createdTime' to null.");
        } else {
          ((NewEventsRealmProxyInterface) obj).realmSet$createdTime((long) reader.nextLong());
        }
        // Marked here because the key may come anywhere among the names; it is checked after the
        // loop.
        jsonHasPrimaryKey = true;
      } else {
        // Unknown names have their values skipped, so extra JSON fields are ignored.
        reader.skipValue();
      }
    }
    reader.endObject();
    if (!jsonHasPrimaryKey) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'createdTime'.");
    }
    // The result is the managed copy; the unmanaged obj is discarded.
    return realm.copyToRealm(obj);
  }

  /**
   * Returns a managed equivalent of object. That can be the object itself, a cached copy, an
   * existing row updated by key, or a newly created copy.
   */
  public static com.braneza.android.model.UserDetails.NewEvents copyOrUpdate(Realm realm, com.braneza.android.model.UserDetails.NewEvents object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
    // A managed object opened on another thread is refused, since its row cannot be read from this
    // thread.
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
      throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
    }
    // An object already managed by a realm at the same file path is returned unchanged, with
    // nothing copied.
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return object;
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The cache links each source object to its managed result for this whole operation, so shared
    // and cyclic references resolve to one row.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (com.braneza.android.model.UserDetails.NewEvents) cachedRealmObject;
    } else {
      com.braneza.android.model.UserDetails.NewEvents realmObject = null;
      // Falls back to copying when update is true but no row has the object's createdTime.
      boolean canUpdate = update;
      if (canUpdate) {
        Table table = realm.getTable(com.braneza.android.model.UserDetails.NewEvents.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = table.findFirstLong(pkColumnIndex, ((NewEventsRealmProxyInterface) object).realmGet$createdTime());
        if (rowIndex == Table.NO_MATCH) {
          canUpdate = false;
        } else {
          try {
            // Defaults are off here too, so wrapping an existing row never writes the model
            // constructor's values into it.
            objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(com.braneza.android.model.UserDetails.NewEvents.class), false, Collections.<String> emptyList());
            realmObject = new io.realm.NewEventsRealmProxy();
            // Cached before update runs, so links that lead back to this object find the existing
            // proxy.
            cache.put(object, (RealmObjectProxy) realmObject);
          } finally {
            objectContext.clear();
          }
        }
      }
      // For example, update true with key 1000 present goes to update; key 1000 absent, or update
      // false, goes to copy.
      return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }
  }

  /**
   * Creates a new row keyed by newObject's createdTime with defaults off, then copies both links
   * by recursion through the cache.
   */
  public static com.braneza.android.model.UserDetails.NewEvents copy(Realm realm, com.braneza.android.model.UserDetails.NewEvents newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (com.braneza.android.model.UserDetails.NewEvents) cachedRealmObject;
    } else {
      com.braneza.android.model.UserDetails.NewEvents realmObject = realm.createObjectInternal(com.braneza.android.model.UserDetails.NewEvents.class, ((NewEventsRealmProxyInterface) newObject).realmGet$createdTime(), false, Collections.<String>emptyList());
      // Registered before the links are copied, so a cycle back to newObject resolves to this new
      // row instead of creating another.
      cache.put(newObject, (RealmObjectProxy) realmObject);

      // The new object has finished construction, so the setters below take their strict path;
      // copyOrUpdate and the cache hand them managed values.
      com.braneza.android.model.UserDetails.Embedded embeddedObj = ((NewEventsRealmProxyInterface) newObject).realmGet$embedded();
      if (embeddedObj != null) {
        // A cache hit means this Embedded was already copied earlier in the same operation.
        com.braneza.android.model.UserDetails.Embedded cacheembedded = (com.braneza.android.model.UserDetails.Embedded) cache.get(embeddedObj);
        if (cacheembedded != null) {
          ((NewEventsRealmProxyInterface) realmObject).realmSet$embedded(cacheembedded);
        } else {
          ((NewEventsRealmProxyInterface) realmObject).realmSet$embedded(EmbeddedRealmProxy.copyOrUpdate(realm, embeddedObj, update, cache));
        }
      } else {
        ((NewEventsRealmProxyInterface) realmObject).realmSet$embedded(null);
      }

      com.braneza.android.model.UserDetails.Links_ linksObj = ((NewEventsRealmProxyInterface) newObject).realmGet$links();
      if (linksObj != null) {
        com.braneza.android.model.UserDetails.Links_ cachelinks = (com.braneza.android.model.UserDetails.Links_) cache.get(linksObj);
        if (cachelinks != null) {
          ((NewEventsRealmProxyInterface) realmObject).realmSet$links(cachelinks);
        } else {
          ((NewEventsRealmProxyInterface) realmObject).realmSet$links(Links_RealmProxy.copyOrUpdate(realm, linksObj, update, cache));
        }
      } else {
        ((NewEventsRealmProxyInterface) realmObject).realmSet$links(null);
      }

      return realmObject;
    }
  }

  /**
   * Writes object as a new row and returns its row index without building proxies. It throws if a
   * row with the same createdTime already exists.
   */
  public static long insert(Realm realm, com.braneza.android.model.UserDetails.NewEvents object, Map<RealmModel, Long> cache) {
    // An object already managed in this realm's file is not written again; its current row index
    // is returned.
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(com.braneza.android.model.UserDetails.NewEvents.class);
    long tableNativePtr = table.getNativeTablePointer();
    NewEventsColumnInfo columnInfo = (NewEventsColumnInfo) realm.schema.getColumnInfo(com.braneza.android.model.UserDetails.NewEvents.class);
    long pkColumnIndex = table.getPrimaryKey();
    // NO_MATCH stays only if no row has the key, which is the case that gets a new row.
    long rowIndex = Table.NO_MATCH;
    Object primaryKeyValue = null;
    primaryKeyValue = ((NewEventsRealmProxyInterface) object).realmGet$createdTime();
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((NewEventsRealmProxyInterface)object).realmGet$createdTime());
    }
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = table.addEmptyRowWithPrimaryKey(((NewEventsRealmProxyInterface)object).realmGet$createdTime(), false);
    } else {
      // For example, inserting createdTime 1000 when a row with 1000 exists throws instead of
      // overwriting it.
      Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
    }
    // Storing the row index before the links are walked lets a cycle back to this object reuse the
    // row rather than inserting it again.
    cache.put(object, rowIndex);

    com.braneza.android.model.UserDetails.Embedded embeddedObj = ((NewEventsRealmProxyInterface) object).realmGet$embedded();
    // A null link is skipped; the new row's link column is not written.
    if (embeddedObj != null) {
      Long cache_embedded = cache.get(embeddedObj);
      if (cache_embedded == null) {
        cache_embedded = EmbeddedRealmProxy.insert(realm, embeddedObj, cache);
      }
      // Links are written by row index; a cache hit reuses a row already written in this
      // operation.
      Table.nativeSetLink(tableNativePtr, columnInfo.embeddedIndex, rowIndex, cache_embedded, false);
    }

    com.braneza.android.model.UserDetails.Links_ linksObj = ((NewEventsRealmProxyInterface) object).realmGet$links();
    if (linksObj != null) {
      Long cache_links = cache.get(linksObj);
      if (cache_links == null) {
        cache_links = Links_RealmProxy.insert(realm, linksObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.linksIndex, rowIndex, cache_links, false);
    }
    return rowIndex;
  }

  /**
   * Bulk form of insert: the table, column info and key column are looked up once for all the
   * objects.
   */
  public static void insert(Realm realm, java.util.Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    Table table = realm.getTable(com.braneza.android.model.UserDetails.NewEvents.class);
    long tableNativePtr = table.getNativeTablePointer();
    NewEventsColumnInfo columnInfo = (NewEventsColumnInfo) realm.schema.getColumnInfo(com.braneza.android.model.UserDetails.NewEvents.class);
    long pkColumnIndex = table.getPrimaryKey();
    com.braneza.android.model.UserDetails.NewEvents object = null;
    while (objects.hasNext()) {
      object = (com.braneza.android.model.UserDetails.NewEvents) objects.next();
      // Objects already in the cache, for example one reached earlier as a link, are not written
      // again.
      if(!cache.containsKey(object)) {

        // Same-file managed objects only record their existing row index for later links to use.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
          continue;
        }
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = null;
        primaryKeyValue = ((NewEventsRealmProxyInterface) object).realmGet$createdTime();
        if (primaryKeyValue != null) {
          rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((NewEventsRealmProxyInterface)object).realmGet$createdTime());
        }
        if (rowIndex == Table.NO_MATCH) {
          rowIndex = table.addEmptyRowWithPrimaryKey(((NewEventsRealmProxyInterface)object).realmGet$createdTime(), false);
        } else {
          Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        cache.put(object, rowIndex);

        com.braneza.android.model.UserDetails.Embedded embeddedObj = ((NewEventsRealmProxyInterface) object).realmGet$embedded();
        if (embeddedObj != null) {
          Long cache_embedded = cache.get(embeddedObj);
          if (cache_embedded == null) {
            cache_embedded = EmbeddedRealmProxy.insert(realm, embeddedObj, cache);
          }
          // The bulk path sets links through the Table object, whereas the single-object insert
          // uses nativeSetLink with the raw pointer.
          table.setLink(columnInfo.embeddedIndex, rowIndex, cache_embedded, false);
        }

        com.braneza.android.model.UserDetails.Links_ linksObj = ((NewEventsRealmProxyInterface) object).realmGet$links();
        if (linksObj != null) {
          Long cache_links = cache.get(linksObj);
          if (cache_links == null) {
            cache_links = Links_RealmProxy.insert(realm, linksObj, cache);
          }
          table.setLink(columnInfo.linksIndex, rowIndex, cache_links, false);
        }
      }
    }
  }

  /**
   * Like insert, but a row whose createdTime already exists is reused and overwritten instead of
   * causing an exception.
   */
  public static long insertOrUpdate(Realm realm, com.braneza.android.model.UserDetails.NewEvents object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(com.braneza.android.model.UserDetails.NewEvents.class);
    long tableNativePtr = table.getNativeTablePointer();
    NewEventsColumnInfo columnInfo = (NewEventsColumnInfo) realm.schema.getColumnInfo(com.braneza.android.model.UserDetails.NewEvents.class);
    long pkColumnIndex = table.getPrimaryKey();
    long rowIndex = Table.NO_MATCH;
    Object primaryKeyValue = null;
    primaryKeyValue = ((NewEventsRealmProxyInterface) object).realmGet$createdTime();
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((NewEventsRealmProxyInterface)object).realmGet$createdTime());
    }
    // Only a missing key adds a row; a match keeps its existing row index.
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = table.addEmptyRowWithPrimaryKey(((NewEventsRealmProxyInterface)object).realmGet$createdTime(), false);
    }
    // Cached before the links, for the same cycle reason as in insert.
    cache.put(object, rowIndex);

    com.braneza.android.model.UserDetails.Embedded embeddedObj = ((NewEventsRealmProxyInterface) object).realmGet$embedded();
    if (embeddedObj != null) {
      Long cache_embedded = cache.get(embeddedObj);
      if (cache_embedded == null) {
        cache_embedded = EmbeddedRealmProxy.insertOrUpdate(realm, embeddedObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.embeddedIndex, rowIndex, cache_embedded, false);
    } else {
      // A null link is cleared explicitly, so an overwritten row does not keep a link from its
      // earlier contents.
      Table.nativeNullifyLink(tableNativePtr, columnInfo.embeddedIndex, rowIndex);
    }
    com.braneza.android.model.UserDetails.Links_ linksObj = ((NewEventsRealmProxyInterface) object).realmGet$links();
    if (linksObj != null) {
      Long cache_links = cache.get(linksObj);
      if (cache_links == null) {
        cache_links = Links_RealmProxy.insertOrUpdate(realm, linksObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.linksIndex, rowIndex, cache_links, false);
    } else {
      Table.nativeNullifyLink(tableNativePtr, columnInfo.linksIndex, rowIndex);
    }
    return rowIndex;
  }

  /**
   * Bulk form of insertOrUpdate, sharing the table lookups and skipping any object already in the
   * cache.
   */
  public static void insertOrUpdate(Realm realm, java.util.Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    Table table = realm.getTable(com.braneza.android.model.UserDetails.NewEvents.class);
    long tableNativePtr = table.getNativeTablePointer();
    NewEventsColumnInfo columnInfo = (NewEventsColumnInfo) realm.schema.getColumnInfo(com.braneza.android.model.UserDetails.NewEvents.class);
    long pkColumnIndex = table.getPrimaryKey();
    com.braneza.android.model.UserDetails.NewEvents object = null;
    while (objects.hasNext()) {
      object = (com.braneza.android.model.UserDetails.NewEvents) objects.next();
      // An object reached twice in one batch is written only the first time.
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
          continue;
        }
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = null;
        primaryKeyValue = ((NewEventsRealmProxyInterface) object).realmGet$createdTime();
        if (primaryKeyValue != null) {
          rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((NewEventsRealmProxyInterface)object).realmGet$createdTime());
        }
        if (rowIndex == Table.NO_MATCH) {
          rowIndex = table.addEmptyRowWithPrimaryKey(((NewEventsRealmProxyInterface)object).realmGet$createdTime(), false);
        }
        cache.put(object, rowIndex);

        com.braneza.android.model.UserDetails.Embedded embeddedObj = ((NewEventsRealmProxyInterface) object).realmGet$embedded();
        if (embeddedObj != null) {
          Long cache_embedded = cache.get(embeddedObj);
          if (cache_embedded == null) {
            cache_embedded = EmbeddedRealmProxy.insertOrUpdate(realm, embeddedObj, cache);
          }
          Table.nativeSetLink(tableNativePtr, columnInfo.embeddedIndex, rowIndex, cache_embedded, false);
        } else {
          Table.nativeNullifyLink(tableNativePtr, columnInfo.embeddedIndex, rowIndex);
        }

        com.braneza.android.model.UserDetails.Links_ linksObj = ((NewEventsRealmProxyInterface) object).realmGet$links();
        if (linksObj != null) {
          Long cache_links = cache.get(linksObj);
          if (cache_links == null) {
            cache_links = Links_RealmProxy.insertOrUpdate(realm, linksObj, cache);
          }
          Table.nativeSetLink(tableNativePtr, columnInfo.linksIndex, rowIndex, cache_links, false);
        } else {
          // The links column is cleared when the source has none, the same as for embedded.
          Table.nativeNullifyLink(tableNativePtr, columnInfo.linksIndex, rowIndex);
        }
      }
    }
  }

  /**
   * Builds an unmanaged copy of a managed NewEvents that follows links down to maxDepth. Links
   * beyond that depth come back as null.
   */
  public static com.braneza.android.model.UserDetails.NewEvents createDetachedCopy(com.braneza.android.model.UserDetails.NewEvents realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
    // Depth counts link hops from the root, so at currentDepth equal to maxDepth the copy is made
    // but both links, requested at depth + 1, come back null.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    com.braneza.android.model.UserDetails.NewEvents unmanagedObject;
    // For example, with maxDepth 3, an object copied first at depth 3 has null links. If it is
    // reached again at depth 1, the same instance is reused with minDepth lowered to 1 and its
    // links are copied again at depth 2, so they are filled in.
    if (cachedObject != null) {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (com.braneza.android.model.UserDetails.NewEvents)cachedObject.object;
      }
      unmanagedObject = (com.braneza.android.model.UserDetails.NewEvents)cachedObject.object;
      cachedObject.minDepth = currentDepth;
    } else {
      unmanagedObject = new com.braneza.android.model.UserDetails.NewEvents();
      // Registered before the links are followed, so a cycle back to this object returns this
      // instance.
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    }
    // Deep copy of embedded
    ((NewEventsRealmProxyInterface) unmanagedObject).realmSet$embedded(EmbeddedRealmProxy.createDetachedCopy(((NewEventsRealmProxyInterface) realmObject).realmGet$embedded(), currentDepth + 1, maxDepth, cache));
    // Deep copy of links
    ((NewEventsRealmProxyInterface) unmanagedObject).realmSet$links(Links_RealmProxy.createDetachedCopy(((NewEventsRealmProxyInterface) realmObject).realmGet$links(), currentDepth + 1, maxDepth, cache));
    ((NewEventsRealmProxyInterface) unmanagedObject).realmSet$createdTime(((NewEventsRealmProxyInterface) realmObject).realmGet$createdTime());
    // Because both links are copied through the same cache, shared targets stay shared in the
    // detached copy.
    return unmanagedObject;
  }

  /**
   * Overwrites both links of an existing managed row with newObject's, recursing with update true.
   * createdTime is left alone because it already matches.
   */
  static com.braneza.android.model.UserDetails.NewEvents update(Realm realm, com.braneza.android.model.UserDetails.NewEvents realmObject, com.braneza.android.model.UserDetails.NewEvents newObject, Map<RealmModel, RealmObjectProxy> cache) {

    // A null source link clears the stored link, so update replaces the link rather than merging
    // it.
    com.braneza.android.model.UserDetails.Embedded embeddedObj = ((NewEventsRealmProxyInterface) newObject).realmGet$embedded();
    if (embeddedObj != null) {
      com.braneza.android.model.UserDetails.Embedded cacheembedded = (com.braneza.android.model.UserDetails.Embedded) cache.get(embeddedObj);
      if (cacheembedded != null) {
        ((NewEventsRealmProxyInterface) realmObject).realmSet$embedded(cacheembedded);
      } else {
        ((NewEventsRealmProxyInterface) realmObject).realmSet$embedded(EmbeddedRealmProxy.copyOrUpdate(realm, embeddedObj, true, cache));
      }
    } else {
      ((NewEventsRealmProxyInterface) realmObject).realmSet$embedded(null);
    }

    com.braneza.android.model.UserDetails.Links_ linksObj = ((NewEventsRealmProxyInterface) newObject).realmGet$links();
    if (linksObj != null) {
      com.braneza.android.model.UserDetails.Links_ cachelinks = (com.braneza.android.model.UserDetails.Links_) cache.get(linksObj);
      if (cachelinks != null) {
        ((NewEventsRealmProxyInterface) realmObject).realmSet$links(cachelinks);
      } else {
        ((NewEventsRealmProxyInterface) realmObject).realmSet$links(Links_RealmProxy.copyOrUpdate(realm, linksObj, true, cache));
      }
    } else {
      ((NewEventsRealmProxyInterface) realmObject).realmSet$links(null);
    }
    // Returns the same managed object it was given, now holding the new links.
    return realmObject;
  }

  /**
   * Shows links only by type name or null, so printing never walks into linked objects or cycles.
   */
  @Override
  public String toString() {
    // A deleted or closed object prints a fixed marker instead of reading a row that is no longer
    // valid.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("NewEvents = [");
    stringBuilder.append("{embedded:");
    // For example, NewEvents = [{embedded:Embedded},{links:null},{createdTime:42}].
    stringBuilder.append(realmGet$embedded() != null ? "Embedded" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{links:");
    stringBuilder.append(realmGet$links() != null ? "Links_" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{createdTime:");
    stringBuilder.append(realmGet$createdTime());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * The hash is based on row identity (file path, table name, row index) rather than field values,
   * which agrees with equals.
   */
  @Override
  public int hashCode() {
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = proxyState.getRow$realm().getTable().getName();
    long rowIndex = proxyState.getRow$realm().getIndex();

    // Uses the 17 and 31 mixing scheme; for example, row index 5 contributes 5, because the high
    // 32 bits are zero.
    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit row index into an int the same way Long.hashCode does.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  /**
   * Two proxies are equal when they point at the same row index of the same table in the same
   * file, whatever their field values.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The getClass comparison means a proxy never equals an unmanaged NewEvents, even one with the
    // same values.
    if (o == null || getClass() != o.getClass()) return false;

    NewEventsRealmProxy aNewEvents = (NewEventsRealmProxy)o;

    String path = proxyState.getRealm$realm().getPath();
    String otherPath = aNewEvents.proxyState.getRealm$realm().getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.getRow$realm().getTable().getName();
    String otherTableName = aNewEvents.proxyState.getRow$realm().getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // Row index is compared last, after the path and table name have matched.
    if (proxyState.getRow$realm().getIndex() != aNewEvents.proxyState.getRow$realm().getIndex()) return false;

    return true;
  }

}
