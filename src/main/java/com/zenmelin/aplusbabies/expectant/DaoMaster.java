/*
 * Ties the two table DAOs together: the static helpers create or drop both tables, the constructor
 * registers both DAO classes so the base class builds their configs, and newSession passes those
 * configs to a DaoSession. OpenHelper creates the tables on a new database at schema version 3,
 * and DevOpenHelper handles an upgrade by dropping and recreating every table, which discards all
 * stored rows.
 */
package com.zenmelin.aplusbabies.expectant;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster
  extends AbstractDaoMaster
{
  public static final int SCHEMA_VERSION = 3;
  
  public static void createAllTables(SQLiteDatabase paramSQLiteDatabase, boolean paramBoolean)
  {
    ExpectantDao.createTable(paramSQLiteDatabase, paramBoolean);
    BrandTagDao.createTable(paramSQLiteDatabase, paramBoolean);
  }
  
  public static void dropAllTables(SQLiteDatabase paramSQLiteDatabase, boolean paramBoolean)
  {
    ExpectantDao.dropTable(paramSQLiteDatabase, paramBoolean);
    BrandTagDao.dropTable(paramSQLiteDatabase, paramBoolean);
  }
  
  public DaoMaster(SQLiteDatabase paramSQLiteDatabase)
  {
    // The literal 3 here and in OpenHelper is the same value as SCHEMA_VERSION.
    super(paramSQLiteDatabase, 3);
    registerDaoClass(ExpectantDao.class);
    registerDaoClass(BrandTagDao.class);
  }
  
  @Override
  public DaoSession newSession()
  {
    // Session scope gives each DaoSession its own identity cache, so loading the same key twice in
    // one session returns the same object.
    return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
  }
  
  @Override
  public DaoSession newSession(IdentityScopeType paramIdentityScopeType)
  {
    return new DaoSession(db, paramIdentityScopeType, daoConfigMap);
  }
  
  public static class DevOpenHelper
    extends DaoMaster.OpenHelper
  {
    public DevOpenHelper(Context paramContext, String paramString, SQLiteDatabase.CursorFactory paramCursorFactory)
    {
      super(paramContext, paramString, paramCursorFactory);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
    {
      Log.i("greenDAO", "Upgrading schema from version " + paramInt1 + " to " + paramInt2 + " by dropping all tables");
      // Passing true adds IF EXISTS, so the drop still succeeds when a table is missing; onCreate
      // then rebuilds both tables.
      DaoMaster.dropAllTables(paramSQLiteDatabase, true);
      onCreate(paramSQLiteDatabase);
    }
  }
  
  public static abstract class OpenHelper
    extends SQLiteOpenHelper
  {
    public OpenHelper(Context paramContext, String paramString, SQLiteDatabase.CursorFactory paramCursorFactory)
    {
      // Android compares this version with the one stored in the database file: a new file
      // triggers onCreate, and a lower stored version triggers onUpgrade.
      super(paramContext, paramString, paramCursorFactory, 3);
    }
    
    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase)
    {
      Log.i("greenDAO", "Creating tables for schema version 3");
      // false omits IF NOT EXISTS; this call only runs on an empty database or right after
      // dropAllTables.
      DaoMaster.createAllTables(paramSQLiteDatabase, false);
    }
  }
}
