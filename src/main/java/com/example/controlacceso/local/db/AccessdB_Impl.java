/*
 * Builds the SQLite side of AccessdB. createOpenHelper hands Room a delegate that creates the
 * Access and LogDto tables in a new file and compares the tables found on disk with the columns
 * the entities declare. It also stores the schema identity hash that Room checks when it opens the
 * file later. createInvalidationTracker names the tables that LiveData queries watch.
 * clearAllTables empties both tables at once, and accessDao and logsDao each create their DAO
 * lazily, once, and then reuse it.
 */
package com.example.controlacceso.local.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Written the way Room generates it: no annotation processor runs in this build.
@SuppressWarnings({"unchecked", "deprecation"})
public final class AccessdB_Impl extends AccessdB {
  // The field is volatile so that the double-checked locking in accessDao shows other threads a
  // fully built DAO. Without it, another thread could see the reference before the object is
  // ready.
  private volatile AccessDao _accessDao;

  private volatile LogsDao _logsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate must equal the version in @Database. The two hash strings at the
    // end of this call are compared with the value stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each nullable Kotlin String becomes a TEXT column without NOT NULL, and each Int, Long
        // or Boolean becomes INTEGER NOT NULL, with a Boolean stored as 0 or 1. ticketId is the
        // primary key, so a REPLACE insert of an existing ticket overwrites its row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Access` (`asiento` TEXT, `codigoExpedicion` TEXT, `codigoIngreso` TEXT, `documentoBeneficiario` TEXT, `estado` TEXT NOT NULL, `fechaHora` INTEGER NOT NULL, `fila` TEXT, `habilitacionControlId` INTEGER NOT NULL, `funcionId` INTEGER NOT NULL, `nombreSector` TEXT, `ultimoDispositivo` TEXT, `nombreBeneficiario` TEXT, `sectorId` INTEGER NOT NULL, `socio` INTEGER NOT NULL, `ticketId` INTEGER NOT NULL, `tipoDocumentoBeneficario` TEXT, `usuario` TEXT, `syncAcceso` TEXT, `sincronizado` INTEGER NOT NULL, PRIMARY KEY(`ticketId`))");
        // With AUTOINCREMENT an id is never reused, even after its row is deleted. A LogDto
        // inserted with id 0 therefore always receives a fresh id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LogDto` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ticketId` TEXT, `fecha` TEXT, `habilitacionControlId` TEXT, `usuario` TEXT, `identificadorDispositivo` TEXT, `codigoExpedicion` TEXT, `error` INTEGER NOT NULL, `mensaje` TEXT, `tipodeError` TEXT, `demora` TEXT, `operacion` TEXT, `modo` TEXT, `sincronizado` INTEGER NOT NULL, `estadoAcceso` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash. When Room opens the file later, it compares this value
        // with the hash passed to RoomOpenHelper, and a mismatch stops the database from opening.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3deac106e79cf8cf52f2505ab99c23f8')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Access`");
        _db.execSQL("DROP TABLE IF EXISTS `LogDto`");
        // mCallbacks is null or empty when no callback was added to the builder, and localModule's
        // builder adds none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only when the file is created, after createAllTables, so callbacks see the empty
        // tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialised, because the tracker and the
        // queries work through it.
        mDatabase = _db;
        // This step lets LiveData queries such as AccessDao.getQty run again after writes to
        // Access or LogDto.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // This looks for full-text-search sync triggers. Neither table here is a full-text table,
        // so none are created by this schema.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each column entry gives its name, type affinity, NOT NULL flag, position in the primary
        // key (0 means not part of it) and no default value. This map, the CREATE statement above,
        // the Access fields and the identity hash must all describe the same schema.
        final HashMap<String, TableInfo.Column> _columnsAccess = new HashMap<String, TableInfo.Column>(19);
        _columnsAccess.put("asiento", new TableInfo.Column("asiento", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccess.put("codigoExpedicion", new TableInfo.Column("codigoExpedicion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccess.put("codigoIngreso", new TableInfo.Column("codigoIngreso", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccess.put("documentoBeneficiario", new TableInfo.Column("documentoBeneficiario", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccess.put("estado", new TableInfo.Column("estado", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccess.put("fechaHora", new TableInfo.Column("fechaHora", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccess.put("fila", new TableInfo.Column("fila", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccess.put("habilitacionControlId", new TableInfo.Column("habilitacionControlId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccess.put("funcionId", new TableInfo.Column("funcionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccess.put("nombreSector", new TableInfo.Column("nombreSector", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccess.put("ultimoDispositivo", new TableInfo.Column("ultimoDispositivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccess.put("nombreBeneficiario", new TableInfo.Column("nombreBeneficiario", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccess.put("sectorId", new TableInfo.Column("sectorId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccess.put("socio", new TableInfo.Column("socio", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The 1 marks ticketId as the first and only primary-key column, matching PRIMARY
        // KEY(ticketId).
        _columnsAccess.put("ticketId", new TableInfo.Column("ticketId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccess.put("tipoDocumentoBeneficario", new TableInfo.Column("tipoDocumentoBeneficario", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccess.put("usuario", new TableInfo.Column("usuario", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccess.put("syncAcceso", new TableInfo.Column("syncAcceso", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccess.put("sincronizado", new TableInfo.Column("sincronizado", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccess = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccess = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccess = new TableInfo("Access", _columnsAccess, _foreignKeysAccess, _indicesAccess);
        // TableInfo.read gathers the columns, foreign keys and indices from the open file, so it
        // finds nothing when the table is missing.
        final TableInfo _existingAccess = TableInfo.read(_db, "Access");
        if (! _infoAccess.equals(_existingAccess)) {
          // An invalid result makes Room refuse to open the database, and this message shows the
          // expected and the found table side by side.
          return new RoomOpenHelper.ValidationResult(false, "Access(com.example.controlacceso.local.db.Access).\n"
                  + " Expected:\n" + _infoAccess + "\n"
                  + " Found:\n" + _existingAccess);
        }
        final HashMap<String, TableInfo.Column> _columnsLogDto = new HashMap<String, TableInfo.Column>(15);
        // Flagged as primary key at position 1, matching the INTEGER PRIMARY KEY column in the
        // CREATE statement.
        _columnsLogDto.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogDto.put("ticketId", new TableInfo.Column("ticketId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogDto.put("fecha", new TableInfo.Column("fecha", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogDto.put("habilitacionControlId", new TableInfo.Column("habilitacionControlId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogDto.put("usuario", new TableInfo.Column("usuario", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogDto.put("identificadorDispositivo", new TableInfo.Column("identificadorDispositivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogDto.put("codigoExpedicion", new TableInfo.Column("codigoExpedicion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both Boolean fields of LogDto, error and sincronizado, are the only NOT NULL columns
        // besides id.
        _columnsLogDto.put("error", new TableInfo.Column("error", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogDto.put("mensaje", new TableInfo.Column("mensaje", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogDto.put("tipodeError", new TableInfo.Column("tipodeError", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogDto.put("demora", new TableInfo.Column("demora", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogDto.put("operacion", new TableInfo.Column("operacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogDto.put("modo", new TableInfo.Column("modo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogDto.put("sincronizado", new TableInfo.Column("sincronizado", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogDto.put("estadoAcceso", new TableInfo.Column("estadoAcceso", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogDto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogDto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogDto = new TableInfo("LogDto", _columnsLogDto, _foreignKeysLogDto, _indicesLogDto);
        final TableInfo _existingLogDto = TableInfo.read(_db, "LogDto");
        if (! _infoLogDto.equals(_existingLogDto)) {
          return new RoomOpenHelper.ValidationResult(false, "LogDto(com.example.controlacceso.local.db.LogDto).\n"
                  + " Expected:\n" + _infoLogDto + "\n"
                  + " Found:\n" + _existingLogDto);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3deac106e79cf8cf52f2505ab99c23f8", "4c4b76d4805688c1aeec45ff4395149e");
    // configuration.name is "controlacceso.db" as set in localModule, so the helper opens that
    // file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder; localModule sets none, so Room's default
    // framework-backed helper is used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers can register only for these two table names. No shadow tables or views are
    // involved.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Access","LogDto");
  }

  @Override
  public void clearAllTables() {
    // Room throws here when the call is made on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETE statements share one transaction, so after a failure neither table has been
      // emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Access`");
      _db.execSQL("DELETE FROM `LogDto`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpointing the write-ahead log before VACUUM lets the freed pages actually leave the
      // file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when a caller still holds an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // The committed DAO implementations use no type converters.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AccessDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(LogsDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // The set is empty, so the database has no auto-migration specs.
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // The list is empty, so moving to a new version needs a migration added to the builder.
    return Arrays.asList();
  }

  @Override
  public AccessDao accessDao() {
    // This fast path takes no lock once the DAO exists. The check inside the synchronized block
    // stops two threads from each creating a DAO.
    if (_accessDao != null) {
      return _accessDao;
    } else {
      synchronized(this) {
        if(_accessDao == null) {
          _accessDao = new AccessDao_Impl(this);
        }
        return _accessDao;
      }
    }
  }

  @Override
  public LogsDao logsDao() {
    // Uses the same lazy, locked pattern as accessDao, but with its own cached field.
    if (_logsDao != null) {
      return _logsDao;
    } else {
      synchronized(this) {
        if(_logsDao == null) {
          _logsDao = new LogsDao_Impl(this);
        }
        return _logsDao;
      }
    }
  }
}
