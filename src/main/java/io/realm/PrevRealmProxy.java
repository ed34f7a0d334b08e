/*
 * Connects the Prev model to a Realm table named class_Prev, which has one nullable string column,
 * href. Static helpers define and validate that schema, copy objects into a Realm, build objects
 * from JSON, and write rows directly through native table calls. They also make detached copies,
 * and several of them use a cache keyed by source object so that an object reached twice maps to
 * one result. Instances are managed proxies: realm$injectObjectContext must fill proxyState and
 * columnInfo before the accessors, equals or hashCode run. PrevColumnInfo supplies the href column
 * index that every row read and write uses.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.braneza.android.model.CreateEvent.Prev;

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

public class PrevRealmProxy extends Prev
  implements RealmObjectProxy, PrevRealmProxyInterface
{
  /**
   * Built once in the static block as an unmodifiable list; getFieldNames hands out this same
   * instance, so callers cannot add or remove entries.
   */
  private static final List<String> FIELD_NAMES;
  private PrevColumnInfo columnInfo;
  private ProxyState<Prev> proxyState;

  static
  {
    List fieldNames = new ArrayList();
    fieldNames.add("href");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  PrevRealmProxy()
  {
    // proxyState must already be set by realm$injectObjectContext, or this line throws a
    // NullPointerException. Marking construction finished moves realmSet$href from its
    // under-construction branch to direct row writes.
    this.proxyState.setConstructionFinished();
  }

  public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema)
  {
    // A second call finds "Prev" and returns the existing schema instead of adding href again.
    if (!realmSchema.contains("Prev"))
    {
      RealmObjectSchema objectSchema = realmSchema.create("Prev");
      objectSchema.add("href", RealmFieldType.STRING, false, false, false);
      return objectSchema;
    }
    return realmSchema.get("Prev");
  }

  public static PrevColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns)
  {
    if (!sharedRealm.hasTable("class_Prev"))
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'Prev' class is missing from the schema for this Realm.");
    Table table = sharedRealm.getTable("class_Prev");
    long columnCount = table.getColumnCount();
    // Fewer than one column always fails. More than one column fails unless allowExtraColumns is
    // true, in which case it is only logged; for example, columns href and extra with the flag set
    // pass on to the href checks.
    if (columnCount != 1L)
    {
      if (columnCount < 1L)
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 1 but was " + columnCount);
      if (!allowExtraColumns)
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 1 but was " + columnCount);
      RealmLog.debug("Field count is more than expected - expected 1 but was %1$d", new Object[] { Long.valueOf(columnCount) });
    }
    HashMap<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
    // Every column, extras included, is mapped by name so the href checks below do not depend on
    // column position.
    for (long columnIndex = 0L; columnIndex < columnCount; columnIndex += 1L)
      columnTypes.put(table.getColumnName(columnIndex), table.getColumnType(columnIndex));
    PrevColumnInfo prevColumnInfo = new PrevColumnInfo(sharedRealm.getPath(), table);
    // The checks run in a fixed order (primary key, presence of href, its type, then nullability),
    // and the first failure throws.
    if (table.hasPrimaryKey())
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
    if (!columnTypes.containsKey("href"))
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'href' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    if (columnTypes.get("href") != RealmFieldType.STRING)
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'href' in existing Realm file.");
    if (!table.isColumnNullable(prevColumnInfo.hrefIndex))
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'href' is required. Either set @Required to field 'href' or migrate using RealmObjectSchema.setNullable().");
    return prevColumnInfo;
  }

  public static List<String> getFieldNames()
  {
    return FIELD_NAMES;
  }

  public static String getTableName()
  {
    return "class_Prev";
  }

  public static Prev copy(Realm realm, Prev prev, boolean update, Map<RealmModel, RealmObjectProxy> cache)
  {
    // Returns the managed copy already made for this same source, so a source reached twice yields
    // one row.
    RealmObjectProxy cachedProxy = (RealmObjectProxy)cache.get(prev);
    if (cachedProxy != null)
      return (Prev)cachedProxy;
    Prev realmPrev = (Prev)realm.createObjectInternal(Prev.class, false, Collections.<String>emptyList());
    // The new object is registered before its field is copied, so any later lookup of the same
    // source in this operation finds it.
    cache.put(prev, (RealmObjectProxy)realmPrev);
    ((PrevRealmProxyInterface)realmPrev).realmSet$href(((PrevRealmProxyInterface)prev).realmGet$href());
    return realmPrev;
  }

  public static Prev copyOrUpdate(Realm realm, Prev prev, boolean update, Map<RealmModel, RealmObjectProxy> cache)
  {
    // The thread check runs first, so an object managed on another thread throws even when its
    // Realm has the same path.
    if ((prev instanceof RealmObjectProxy) && (((RealmObjectProxy)prev).realmGet$proxyState().getRealm$realm() != null) && (((RealmObjectProxy)prev).realmGet$proxyState().getRealm$realm().threadId != realm.threadId))
      throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
    // Already managed by this Realm
    if ((prev instanceof RealmObjectProxy) && (((RealmObjectProxy)prev).realmGet$proxyState().getRealm$realm() != null) && (((RealmObjectProxy)prev).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())))
      return prev;
    RealmObjectProxy cachedProxy = (RealmObjectProxy)cache.get(prev);
    if (cachedProxy != null)
      return (Prev)cachedProxy;
    return copy(realm, prev, update, cache);
  }

  public static Prev createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
    throws JSONException
  {
    // The managed row is created first. A key missing from json leaves the field as the new row
    // has it, while an explicit JSON null stores null; for example, {} writes nothing and
    // {"href":null} writes null.
    Prev prev = (Prev)realm.createObjectInternal(Prev.class, true, Collections.<String>emptyList());
    if (json.has("href"))
    {
      if (json.isNull("href"))
        ((PrevRealmProxyInterface)prev).realmSet$href(null);
      else
        ((PrevRealmProxyInterface)prev).realmSet$href(json.getString("href"));
    }
    return prev;
  }

  @TargetApi(11)
  public static Prev createUsingJsonStream(Realm realm, JsonReader reader)
    throws IOException
  {
    // Values collect in an unmanaged Prev and reach the Realm only after the whole object is read,
    // so a read error throws before copyToRealm runs.
    Prev prev = new Prev();
    reader.beginObject();
    while (reader.hasNext())
    {
      if (reader.nextName().equals("href"))
      {
        if (reader.peek() == JsonToken.NULL)
        {
          // The null token must still be consumed so the reader moves on to the next name.
          reader.skipValue();
          ((PrevRealmProxyInterface)prev).realmSet$href(null);
        }
        else
        {
          ((PrevRealmProxyInterface)prev).realmSet$href(reader.nextString());
        }
      }
      else
      {
        // Unknown property names are skipped, so extra JSON properties are ignored rather than
        // treated as errors.
        reader.skipValue();
      }
    }
    reader.endObject();
    return (Prev)realm.copyToRealm(prev);
  }

  public static long insert(Realm realm, Prev prev, Map<RealmModel, Long> cache)
  {
    // An object already managed at this Realm path is not written again; its current row index is
    // returned instead.
    if (((prev instanceof RealmObjectProxy)) && (((RealmObjectProxy)prev).realmGet$proxyState().getRealm$realm() != null) && (((RealmObjectProxy)prev).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())))
      return ((RealmObjectProxy)prev).realmGet$proxyState().getRow$realm().getIndex();
    long tableNativePtr = realm.getTable(Prev.class).getNativeTablePointer();
    PrevColumnInfo prevColumnInfo = (PrevColumnInfo)realm.schema.getColumnInfo(Prev.class);
    // Exactly one row is added, and its index is cached under the source object before any field
    // is written.
    long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
    cache.put(prev, Long.valueOf(rowIndex));
    String href = ((PrevRealmProxyInterface)prev).realmGet$href();
    // A null href is not written, so the column keeps whatever the new empty row holds.
    if (href != null)
      Table.nativeSetString(tableNativePtr, prevColumnInfo.hrefIndex, rowIndex, href, false);
    return rowIndex;
  }

  public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache)
  {
    long tableNativePtr = realm.getTable(Prev.class).getNativeTablePointer();
    PrevColumnInfo prevColumnInfo = (PrevColumnInfo)realm.schema.getColumnInfo(Prev.class);
    while (objects.hasNext())
    {
      Prev prev = (Prev)objects.next();
      // Sources already in the cache are skipped, so an object repeated in the iterator produces
      // one row.
      if (cache.containsKey(prev))
        continue;
      // Managed objects at this Realm path only record their existing row index; no row is added
      // for them.
      if (((prev instanceof RealmObjectProxy)) && (((RealmObjectProxy)prev).realmGet$proxyState().getRealm$realm() != null) && (((RealmObjectProxy)prev).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())))
      {
        cache.put(prev, Long.valueOf(((RealmObjectProxy)prev).realmGet$proxyState().getRow$realm().getIndex()));
        continue;
      }
      long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
      cache.put(prev, Long.valueOf(rowIndex));
      String href = ((PrevRealmProxyInterface)prev).realmGet$href();
      if (href != null)
        Table.nativeSetString(tableNativePtr, prevColumnInfo.hrefIndex, rowIndex, href, false);
    }
  }

  public static Prev createDetachedCopy(Prev prev, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache)
  {
    // With currentDepth 0 and maxDepth 0 the object is still copied, because only a depth of 1 or
    // more exceeds the limit.
    if ((currentDepth > maxDepth) || (prev == null))
      return null;
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(prev);
    Prev unmanagedPrev;
    if (cachedObject == null)
    {
      unmanagedPrev = new Prev();
      cache.put(prev, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedPrev));
    }
    else
    {
      // A copy made at the same or a shallower depth is returned as it is. For example, if it was
      // cached at depth 2, reaching it at depth 3 returns it unchanged; reaching it at depth 1
      // reuses it, lowers minDepth to 1, and copies href again below.
      if (currentDepth >= cachedObject.minDepth)
        return (Prev)cachedObject.object;
      unmanagedPrev = (Prev)cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    ((PrevRealmProxyInterface)unmanagedPrev).realmSet$href(((PrevRealmProxyInterface)prev).realmGet$href());
    return unmanagedPrev;
  }

  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache)
  {
    long tableNativePtr = realm.getTable(Prev.class).getNativeTablePointer();
    PrevColumnInfo prevColumnInfo = (PrevColumnInfo)realm.schema.getColumnInfo(Prev.class);
    while (objects.hasNext())
    {
      Prev prev = (Prev)objects.next();
      if (cache.containsKey(prev))
        continue;
      if (((prev instanceof RealmObjectProxy)) && (((RealmObjectProxy)prev).realmGet$proxyState().getRealm$realm() != null) && (((RealmObjectProxy)prev).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())))
      {
        cache.put(prev, Long.valueOf(((RealmObjectProxy)prev).realmGet$proxyState().getRow$realm().getIndex()));
        continue;
      }
      long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
      cache.put(prev, Long.valueOf(rowIndex));
      String href = ((PrevRealmProxyInterface)prev).realmGet$href();
      // Unlike insert, a null href is stored explicitly with nativeSetNull.
      if (href != null)
      {
        Table.nativeSetString(tableNativePtr, prevColumnInfo.hrefIndex, rowIndex, href, false);
        continue;
      }
      Table.nativeSetNull(tableNativePtr, prevColumnInfo.hrefIndex, rowIndex, false);
    }
  }

  public static long insertOrUpdate(Realm realm, Prev prev, Map<RealmModel, Long> cache)
  {
    // This is the same shortcut as insert: an object managed at this Realm path returns its row
    // index with no write.
    if (((prev instanceof RealmObjectProxy)) && (((RealmObjectProxy)prev).realmGet$proxyState().getRealm$realm() != null) && (((RealmObjectProxy)prev).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())))
      return ((RealmObjectProxy)prev).realmGet$proxyState().getRow$realm().getIndex();
    long tableNativePtr = realm.getTable(Prev.class).getNativeTablePointer();
    PrevColumnInfo prevColumnInfo = (PrevColumnInfo)realm.schema.getColumnInfo(Prev.class);
    long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1L);
    cache.put(prev, Long.valueOf(rowIndex));
    String href = ((PrevRealmProxyInterface)prev).realmGet$href();
    if (href != null)
    {
      Table.nativeSetString(tableNativePtr, prevColumnInfo.hrefIndex, rowIndex, href, false);
      return rowIndex;
    }
    Table.nativeSetNull(tableNativePtr, prevColumnInfo.hrefIndex, rowIndex, false);
    return rowIndex;
  }

  public String realmGet$href()
  {
    // The owning Realm is checked for validity before the row is read.
    this.proxyState.getRealm$realm().checkIfValid();
    return this.proxyState.getRow$realm().getString(this.columnInfo.hrefIndex);
  }

  public void realmSet$href(String value)
  {
    // During construction, a value is stored only when the proxy state accepts default values;
    // otherwise the call does nothing. Those writes go through the row's table at the row's index.
    if (this.proxyState.isUnderConstruction())
    {
      if (!this.proxyState.getAcceptDefaultValue$realm())
        return;
      Row row = this.proxyState.getRow$realm();
      if (value == null)
      {
        row.getTable().setNull(this.columnInfo.hrefIndex, row.getIndex(), true);
        return;
      }
      row.getTable().setString(this.columnInfo.hrefIndex, row.getIndex(), value, true);
      return;
    }
    // After construction, each write checks the Realm's validity and then sets or nulls the column
    // on the bound row.
    this.proxyState.getRealm$realm().checkIfValid();
    if (value == null)
    {
      this.proxyState.getRow$realm().setNull(this.columnInfo.hrefIndex);
      return;
    }
    this.proxyState.getRow$realm().setString(this.columnInfo.hrefIndex, value);
  }

  public void realm$injectObjectContext()
  {
    // Injection runs at most once per instance: a non-null proxyState means the context is already
    // in place.
    if (this.proxyState != null)
      return;
    // The realm, row, column info and flags come from the shared object context and must describe
    // this object's row, because every accessor relies on them.
    BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
    this.columnInfo = ((PrevColumnInfo)context.getColumnInfo());
    this.proxyState = new ProxyState<Prev>(this);
    this.proxyState.setRealm$realm(context.getRealm());
    this.proxyState.setRow$realm(context.getRow());
    this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    this.proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  public ProxyState<?> realmGet$proxyState()
  {
    return this.proxyState;
  }

  public int hashCode()
  {
    String realmPath = this.proxyState.getRealm$realm().getPath();
    String tableName = this.proxyState.getRow$realm().getTable().getName();
    long rowIndex = this.proxyState.getRow$realm().getIndex();
    // The hash starts at 527 (17 * 31) and folds in the path hash, then the table-name hash, each
    // times 31, then the row index. The index is reduced to 32 bits by XOR-ing its halves: row 5
    // adds 5, while row 4294967297 gives 0x100000001 ^ 1 = 0x100000000, which casts to 0.
    int result = 31 * (527 + (realmPath != null ? realmPath.hashCode() : 0));
    result = 31 * (result + (tableName != null ? tableName.hashCode() : 0));
    return result + (int)(rowIndex ^ rowIndex >>> 32);
  }

  public boolean equals(Object other)
  {
    if (this == other)
      return true;
    if (other == null)
      return false;
    // Only exact PrevRealmProxy instances can compare equal; a plain Prev or a subclass instance
    // never does.
    if (getClass() != other.getClass())
      return false;
    // Separate proxies are equal when they share the same Realm path, table name and row index.
    PrevRealmProxy otherProxy = (PrevRealmProxy)other;
    String realmPath = this.proxyState.getRealm$realm().getPath();
    String otherRealmPath = otherProxy.proxyState.getRealm$realm().getPath();
    if (realmPath != null ? !realmPath.equals(otherRealmPath) : otherRealmPath != null)
      return false;
    String tableName = this.proxyState.getRow$realm().getTable().getName();
    String otherTableName = otherProxy.proxyState.getRow$realm().getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null)
      return false;
    return this.proxyState.getRow$realm().getIndex() == otherProxy.proxyState.getRow$realm().getIndex();
  }

  public String toString()
  {
    // An invalid object prints a fixed marker without reading its row; a valid one with a null
    // href prints Prev = [{href:null}].
    if (!RealmObject.isValid(this))
      return "Invalid object";
    StringBuilder stringBuilder = new StringBuilder("Prev = [");
    stringBuilder.append("{href:");
    stringBuilder.append(realmGet$href() != null ? realmGet$href() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * Holds the resolved href column index for one table, plus a name-to-index map passed to the
   * base class.
   */
  static final class PrevColumnInfo extends ColumnInfo
    implements Cloneable
  {
    public long hrefIndex;

    PrevColumnInfo(String path, Table table)
    {
      HashMap<String, Long> indicesMap = new HashMap<String, Long>(1);
      // The same index is stored in the map under "href", so lookups by field name and by field
      // agree.
      this.hrefIndex = getValidColumnIndex(path, table, "Prev", "href");
      indicesMap.put("href", Long.valueOf(this.hrefIndex));
      setIndicesMap(indicesMap);
    }

    public final void copyColumnInfoFrom(ColumnInfo other)
    {
      // other must itself be a PrevColumnInfo or the cast throws; its index and its map replace
      // this object's.
      PrevColumnInfo otherInfo = (PrevColumnInfo)other;
      this.hrefIndex = otherInfo.hrefIndex;
      setIndicesMap(otherInfo.getIndicesMap());
    }

    public final PrevColumnInfo clone()
    {
      // Narrows the base clone to PrevColumnInfo, so callers keep access to hrefIndex without a
      // cast.
      return (PrevColumnInfo)super.clone();
    }
  }
}
