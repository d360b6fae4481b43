/*
 * Stores and reads access records in the SQLite table Access through Room, implementing AccessDao.
 * The constructor builds each statement holder once against the shared RoomDatabase. Write methods
 * bind an Access's nineteen fields into those statements inside a transaction. Read methods map
 * each cursor row back into an Access in the same column order. Rows carry a sincronizado flag:
 * unsyncedAccesses finds rows where it is clear, markSynchronized sets it per ticketId, and
 * deleteAccess purges rows by its value. Lookup by ticket and the counting queries return LiveData
 * that re-run whenever the Access table changes.
 */
package com.example.controlacceso.local.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method here runs against the one database passed to the constructor, and all of them touch
 * only the Access table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AccessDao_Impl implements AccessDao {
  // Database that runs every statement and query, supplies the transactions around each write, and
  // provides the invalidation tracker behind the LiveData results.
  private final RoomDatabase __db;

  // Writer used by the single-object and list insert overloads. Its INSERT OR REPLACE means a new
  // row that collides on a unique constraint deletes the existing row and takes its place instead
  // of failing.
  private final EntityInsertionAdapter<Access> __insertionAdapterOfAccess;

  // Writer used only by the varargs insert. With INSERT OR ABORT a unique-constraint collision
  // throws, and because the surrounding transaction then never reaches setTransactionSuccessful,
  // every row from that call is rolled back.
  private final EntityInsertionAdapter<Access> __insertionAdapterOfAccess_1;

  // Deletes by ticketId alone; every other field of the Access passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<Access> __deletionAdapterOfAccess;

  // Rewrites all nineteen columns of the row whose ticketId matches the object's ticketId.
  private final EntityDeletionOrUpdateAdapter<Access> __updateAdapterOfAccess;

  // Reusable statement that sets the sincronizado flag for one ticketId; it is acquired and
  // released around each call so the compiled statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfMarkSynchronized;

  // Reusable statement that deletes every row whose sincronizado flag equals the bound value.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAccess;

  // Builds every writer and shared statement up front so that each DAO call only binds values and
  // executes. No SQL runs here.
  public AccessDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholder positions 1 to 19 follow the column list in the SQL string. Reordering or adding
    // a column means changing the SQL, these indices, the two other full-row binders and the three
    // row readers together.
    this.__insertionAdapterOfAccess = new EntityInsertionAdapter<Access>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Access` (`asiento`,`codigoExpedicion`,`codigoIngreso`,`documentoBeneficiario`,`estado`,`fechaHora`,`fila`,`habilitacionControlId`,`funcionId`,`nombreSector`,`ultimoDispositivo`,`nombreBeneficiario`,`sectorId`,`socio`,`ticketId`,`tipoDocumentoBeneficario`,`usuario`,`syncAcceso`,`sincronizado`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Access value) {
        // Each nullable String column gets bindNull when the getter returns null, because
        // bindString does not accept null.
        if (value.getAsiento() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAsiento());
        }
        if (value.getCodigoExpedicion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCodigoExpedicion());
        }
        if (value.getCodigoIngreso() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCodigoIngreso());
        }
        if (value.getDocumentoBeneficiario() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDocumentoBeneficiario());
        }
        if (value.getEstado() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEstado());
        }
        // fechaHora is a primitive long and is bound as is, so it can never be stored as NULL from
        // this path.
        stmt.bindLong(6, value.getFechaHora());
        if (value.getFila() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFila());
        }
        stmt.bindLong(8, value.getHabilitacionControlId());
        stmt.bindLong(9, value.getFuncionId());
        if (value.getNombreSector() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNombreSector());
        }
        if (value.getUltimoDispositivo() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUltimoDispositivo());
        }
        if (value.getNombreBeneficiario() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNombreBeneficiario());
        }
        stmt.bindLong(13, value.getSectorId());
        final int _tmp;
        // SQLite has no boolean type, so socio is stored as 1 for true and 0 for false; the
        // readers below turn any non-zero value back into true.
        _tmp = value.getSocio() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        stmt.bindLong(15, value.getTicketId());
        if (value.getTipoDocumentoBeneficario() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTipoDocumentoBeneficario());
        }
        if (value.getUsuario() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUsuario());
        }
        if (value.getSyncAcceso() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSyncAcceso());
        }
        final int _tmp_1;
        // sincronizado uses the same 1/0 encoding, which is what unsyncedAccesses relies on when
        // it filters on sincronizado=0.
        _tmp_1 = value.getSincronizado() ? 1 : 0;
        stmt.bindLong(19, _tmp_1);
      }
    };
    // Binds exactly like the REPLACE writer above; only the conflict clause differs, so the two
    // binders must be kept identical column for column.
    this.__insertionAdapterOfAccess_1 = new EntityInsertionAdapter<Access>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Access` (`asiento`,`codigoExpedicion`,`codigoIngreso`,`documentoBeneficiario`,`estado`,`fechaHora`,`fila`,`habilitacionControlId`,`funcionId`,`nombreSector`,`ultimoDispositivo`,`nombreBeneficiario`,`sectorId`,`socio`,`ticketId`,`tipoDocumentoBeneficario`,`usuario`,`syncAcceso`,`sincronizado`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Access value) {
        if (value.getAsiento() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAsiento());
        }
        if (value.getCodigoExpedicion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCodigoExpedicion());
        }
        if (value.getCodigoIngreso() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCodigoIngreso());
        }
        if (value.getDocumentoBeneficiario() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDocumentoBeneficiario());
        }
        if (value.getEstado() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEstado());
        }
        stmt.bindLong(6, value.getFechaHora());
        if (value.getFila() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFila());
        }
        stmt.bindLong(8, value.getHabilitacionControlId());
        stmt.bindLong(9, value.getFuncionId());
        if (value.getNombreSector() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNombreSector());
        }
        if (value.getUltimoDispositivo() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUltimoDispositivo());
        }
        if (value.getNombreBeneficiario() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNombreBeneficiario());
        }
        stmt.bindLong(13, value.getSectorId());
        final int _tmp;
        _tmp = value.getSocio() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        stmt.bindLong(15, value.getTicketId());
        if (value.getTipoDocumentoBeneficario() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTipoDocumentoBeneficario());
        }
        if (value.getUsuario() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUsuario());
        }
        if (value.getSyncAcceso() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSyncAcceso());
        }
        final int _tmp_1;
        _tmp_1 = value.getSincronizado() ? 1 : 0;
        stmt.bindLong(19, _tmp_1);
      }
    };
    // Only one placeholder, filled with the ticketId of the object being deleted.
    this.__deletionAdapterOfAccess = new EntityDeletionOrUpdateAdapter<Access>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Access` WHERE `ticketId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Access value) {
        stmt.bindLong(1, value.getTicketId());
      }
    };
    // Twenty placeholders: positions 1 to 19 carry the new column values in the same order as the
    // inserts, and position 20 is the ticketId used to find the row. UPDATE OR ABORT makes a
    // constraint violation throw instead of being ignored.
    this.__updateAdapterOfAccess = new EntityDeletionOrUpdateAdapter<Access>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Access` SET `asiento` = ?,`codigoExpedicion` = ?,`codigoIngreso` = ?,`documentoBeneficiario` = ?,`estado` = ?,`fechaHora` = ?,`fila` = ?,`habilitacionControlId` = ?,`funcionId` = ?,`nombreSector` = ?,`ultimoDispositivo` = ?,`nombreBeneficiario` = ?,`sectorId` = ?,`socio` = ?,`ticketId` = ?,`tipoDocumentoBeneficario` = ?,`usuario` = ?,`syncAcceso` = ?,`sincronizado` = ? WHERE `ticketId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Access value) {
        if (value.getAsiento() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAsiento());
        }
        if (value.getCodigoExpedicion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCodigoExpedicion());
        }
        if (value.getCodigoIngreso() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCodigoIngreso());
        }
        if (value.getDocumentoBeneficiario() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDocumentoBeneficiario());
        }
        if (value.getEstado() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEstado());
        }
        stmt.bindLong(6, value.getFechaHora());
        if (value.getFila() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFila());
        }
        stmt.bindLong(8, value.getHabilitacionControlId());
        stmt.bindLong(9, value.getFuncionId());
        if (value.getNombreSector() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNombreSector());
        }
        if (value.getUltimoDispositivo() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUltimoDispositivo());
        }
        if (value.getNombreBeneficiario() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNombreBeneficiario());
        }
        stmt.bindLong(13, value.getSectorId());
        final int _tmp;
        _tmp = value.getSocio() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        // ticketId is also written as a new value, but it comes from the same getter as the WHERE
        // key below, so it is rewritten with the value it already has.
        stmt.bindLong(15, value.getTicketId());
        if (value.getTipoDocumentoBeneficario() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTipoDocumentoBeneficario());
        }
        if (value.getUsuario() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUsuario());
        }
        if (value.getSyncAcceso() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSyncAcceso());
        }
        final int _tmp_1;
        _tmp_1 = value.getSincronizado() ? 1 : 0;
        stmt.bindLong(19, _tmp_1);
        // Same value as position 15, so an update can never move a row to a different ticketId; a
        // row whose ticketId is absent is simply left unmatched and nothing changes.
        stmt.bindLong(20, value.getTicketId());
      }
    };
    // Two placeholders: the flag as 1/0, then the ticketId. For example markSynchronized(true, 42)
    // runs the update with sincronizado = 1 where ticketId=42.
    this.__preparedStmtOfMarkSynchronized = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update Access set sincronizado = ?  where ticketId=? ";
        return _query;
      }
    };
    // One placeholder holding the flag as 1/0: passing true removes rows already flagged, passing
    // false removes rows still unflagged.
    this.__preparedStmtOfDeleteAccess = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Access where sincronizado=? ";
        return _query;
      }
    };
  }

  // Inserts or replaces one record. The transaction means a failure partway leaves the table as it
  // was.
  @Override
  public void insert(final Access obj) {
    // Room check that this blocking call is not being made from inside a suspending transaction,
    // where it could deadlock; it precedes every blocking call in this class.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccess.insert(obj);
      // Reached only if the insert did not throw; without it, endTransaction in the finally block
      // rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts or replaces every element of the list inside one transaction, so any element that
  // throws causes none of them to be kept. An empty list commits an empty transaction.
  @Override
  public void insert(final List<? extends Access> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccess.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Varargs insert that uses the ABORT writer, unlike the other two overloads: if any element
  // collides with an existing row on a unique constraint, the exception propagates and the whole
  // call is rolled back.
  @Override
  public void insert(final Access... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccess_1.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row matching obj's ticketId; if no row matches, the statement affects nothing and
  // no error is raised.
  @Override
  public void delete(final Access obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAccess.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row that has the same ticketId with every field of obj.
  @Override
  public void update(final Access obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAccess.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Applies the update statement once per element, all within one transaction, so a constraint
  // failure on any element rolls back the earlier elements too.
  @Override
  public void update(final List<? extends Access> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAccess.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets sincronizado to the given flag on the row whose ticketId equals id. An id with no row
  // changes nothing.
  @Override
  public void markSynchronized(final boolean modify, final int id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the shared compiled statement when it is free, so it must always be
    // released, which the finally block does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSynchronized.acquire();
    int _argIndex = 1;
    final int _tmp;
    // The boolean is encoded as 1/0 to match how sincronizado is written by the inserts.
    _tmp = modify ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    // Values are bound before the transaction starts; only the execution itself is inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, on both the success and failure paths, so the next caller
      // can reuse the statement.
      __preparedStmtOfMarkSynchronized.release(_stmt);
    }
  }

  // Bulk delete by sync flag, run as one statement in one transaction; the parameter name aside,
  // it removes rows whose sincronizado matches the argument.
  @Override
  public void deleteAccess(final boolean sincronized) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAccess.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = sincronized ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAccess.release(_stmt);
    }
  }

  // Looks up one record by codigoIngreso. COLLATE NOCASE makes the comparison ignore ASCII letter
  // case, so "abc1" finds a stored "ABC1". Returns null when nothing matches. A null code is bound
  // as NULL, and in SQL `= NULL` is never true, so it also yields null. With several matches only
  // the first row the cursor returns is used, and the query sets no order.
  @Override
  public Access getAccessByCode(final String code) {
    final String _sql = "select * from Access where codigoIngreso=? COLLATE NOCASE";
    // Borrows a query object from Room's pool sized for one argument; it is returned in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    __db.assertNotSuspendingTransaction();
    // The result is read on the calling thread. The false argument asks Room not to copy the
    // cursor into memory first, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column
      // throws IllegalArgumentException instead of silently reading the wrong field.
      final int _cursorIndexOfAsiento = CursorUtil.getColumnIndexOrThrow(_cursor, "asiento");
      final int _cursorIndexOfCodigoExpedicion = CursorUtil.getColumnIndexOrThrow(_cursor, "codigoExpedicion");
      final int _cursorIndexOfCodigoIngreso = CursorUtil.getColumnIndexOrThrow(_cursor, "codigoIngreso");
      final int _cursorIndexOfDocumentoBeneficiario = CursorUtil.getColumnIndexOrThrow(_cursor, "documentoBeneficiario");
      final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
      final int _cursorIndexOfFechaHora = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaHora");
      final int _cursorIndexOfFila = CursorUtil.getColumnIndexOrThrow(_cursor, "fila");
      final int _cursorIndexOfHabilitacionControlId = CursorUtil.getColumnIndexOrThrow(_cursor, "habilitacionControlId");
      final int _cursorIndexOfFuncionId = CursorUtil.getColumnIndexOrThrow(_cursor, "funcionId");
      final int _cursorIndexOfNombreSector = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreSector");
      final int _cursorIndexOfUltimoDispositivo = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimoDispositivo");
      final int _cursorIndexOfNombreBeneficiario = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreBeneficiario");
      final int _cursorIndexOfSectorId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectorId");
      final int _cursorIndexOfSocio = CursorUtil.getColumnIndexOrThrow(_cursor, "socio");
      final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketId");
      final int _cursorIndexOfTipoDocumentoBeneficario = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoDocumentoBeneficario");
      final int _cursorIndexOfUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "usuario");
      final int _cursorIndexOfSyncAcceso = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAcceso");
      final int _cursorIndexOfSincronizado = CursorUtil.getColumnIndexOrThrow(_cursor, "sincronizado");
      final Access _result;
      // Only the first row is read; if the cursor is empty the result stays null.
      if(_cursor.moveToFirst()) {
        final String _tmpAsiento;
        _tmpAsiento = _cursor.getString(_cursorIndexOfAsiento);
        final String _tmpCodigoExpedicion;
        _tmpCodigoExpedicion = _cursor.getString(_cursorIndexOfCodigoExpedicion);
        final String _tmpCodigoIngreso;
        _tmpCodigoIngreso = _cursor.getString(_cursorIndexOfCodigoIngreso);
        final String _tmpDocumentoBeneficiario;
        _tmpDocumentoBeneficiario = _cursor.getString(_cursorIndexOfDocumentoBeneficiario);
        final String _tmpEstado;
        _tmpEstado = _cursor.getString(_cursorIndexOfEstado);
        final long _tmpFechaHora;
        _tmpFechaHora = _cursor.getLong(_cursorIndexOfFechaHora);
        final String _tmpFila;
        _tmpFila = _cursor.getString(_cursorIndexOfFila);
        final int _tmpHabilitacionControlId;
        _tmpHabilitacionControlId = _cursor.getInt(_cursorIndexOfHabilitacionControlId);
        final int _tmpFuncionId;
        _tmpFuncionId = _cursor.getInt(_cursorIndexOfFuncionId);
        final String _tmpNombreSector;
        _tmpNombreSector = _cursor.getString(_cursorIndexOfNombreSector);
        final String _tmpUltimoDispositivo;
        _tmpUltimoDispositivo = _cursor.getString(_cursorIndexOfUltimoDispositivo);
        final String _tmpNombreBeneficiario;
        _tmpNombreBeneficiario = _cursor.getString(_cursorIndexOfNombreBeneficiario);
        final int _tmpSectorId;
        _tmpSectorId = _cursor.getInt(_cursorIndexOfSectorId);
        final boolean _tmpSocio;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSocio);
        // Any non-zero stored value counts as true, not only 1.
        _tmpSocio = _tmp != 0;
        final int _tmpTicketId;
        _tmpTicketId = _cursor.getInt(_cursorIndexOfTicketId);
        final String _tmpTipoDocumentoBeneficario;
        _tmpTipoDocumentoBeneficario = _cursor.getString(_cursorIndexOfTipoDocumentoBeneficario);
        final String _tmpUsuario;
        _tmpUsuario = _cursor.getString(_cursorIndexOfUsuario);
        final String _tmpSyncAcceso;
        _tmpSyncAcceso = _cursor.getString(_cursorIndexOfSyncAcceso);
        final boolean _tmpSincronizado;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSincronizado);
        _tmpSincronizado = _tmp_1 != 0;
        // Constructor arguments follow the same nineteen-column order used by the inserts.
        _result = new Access(_tmpAsiento,_tmpCodigoExpedicion,_tmpCodigoIngreso,_tmpDocumentoBeneficiario,_tmpEstado,_tmpFechaHora,_tmpFila,_tmpHabilitacionControlId,_tmpFuncionId,_tmpNombreSector,_tmpUltimoDispositivo,_tmpNombreBeneficiario,_tmpSectorId,_tmpSocio,_tmpTicketId,_tmpTipoDocumentoBeneficario,_tmpUsuario,_tmpSyncAcceso,_tmpSincronizado);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query returned even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Observable lookup by ticketId. The id is bound once here, and the same statement is re-run
  // each time the Access table changes while the LiveData is observed. It emits null when no row
  // has that ticketId.
  @Override
  public LiveData<Access> getAccessbyId(final int id) {
    final String _sql = "select * from Access where ticketId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The table list tells the invalidation tracker which writes should trigger a recompute. false
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Access"}, false, new Callable<Access>() {
      @Override
      public Access call() throws Exception {
        // Runs at each recompute rather than at the time getAccessbyId is called, so the
        // blocking-call check used by the synchronous readers is not made here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAsiento = CursorUtil.getColumnIndexOrThrow(_cursor, "asiento");
          final int _cursorIndexOfCodigoExpedicion = CursorUtil.getColumnIndexOrThrow(_cursor, "codigoExpedicion");
          final int _cursorIndexOfCodigoIngreso = CursorUtil.getColumnIndexOrThrow(_cursor, "codigoIngreso");
          final int _cursorIndexOfDocumentoBeneficiario = CursorUtil.getColumnIndexOrThrow(_cursor, "documentoBeneficiario");
          final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
          final int _cursorIndexOfFechaHora = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaHora");
          final int _cursorIndexOfFila = CursorUtil.getColumnIndexOrThrow(_cursor, "fila");
          final int _cursorIndexOfHabilitacionControlId = CursorUtil.getColumnIndexOrThrow(_cursor, "habilitacionControlId");
          final int _cursorIndexOfFuncionId = CursorUtil.getColumnIndexOrThrow(_cursor, "funcionId");
          final int _cursorIndexOfNombreSector = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreSector");
          final int _cursorIndexOfUltimoDispositivo = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimoDispositivo");
          final int _cursorIndexOfNombreBeneficiario = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreBeneficiario");
          final int _cursorIndexOfSectorId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectorId");
          final int _cursorIndexOfSocio = CursorUtil.getColumnIndexOrThrow(_cursor, "socio");
          final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketId");
          final int _cursorIndexOfTipoDocumentoBeneficario = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoDocumentoBeneficario");
          final int _cursorIndexOfUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "usuario");
          final int _cursorIndexOfSyncAcceso = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAcceso");
          final int _cursorIndexOfSincronizado = CursorUtil.getColumnIndexOrThrow(_cursor, "sincronizado");
          final Access _result;
          if(_cursor.moveToFirst()) {
            final String _tmpAsiento;
            _tmpAsiento = _cursor.getString(_cursorIndexOfAsiento);
            final String _tmpCodigoExpedicion;
            _tmpCodigoExpedicion = _cursor.getString(_cursorIndexOfCodigoExpedicion);
            final String _tmpCodigoIngreso;
            _tmpCodigoIngreso = _cursor.getString(_cursorIndexOfCodigoIngreso);
            final String _tmpDocumentoBeneficiario;
            _tmpDocumentoBeneficiario = _cursor.getString(_cursorIndexOfDocumentoBeneficiario);
            final String _tmpEstado;
            _tmpEstado = _cursor.getString(_cursorIndexOfEstado);
            final long _tmpFechaHora;
            _tmpFechaHora = _cursor.getLong(_cursorIndexOfFechaHora);
            final String _tmpFila;
            _tmpFila = _cursor.getString(_cursorIndexOfFila);
            final int _tmpHabilitacionControlId;
            _tmpHabilitacionControlId = _cursor.getInt(_cursorIndexOfHabilitacionControlId);
            final int _tmpFuncionId;
            _tmpFuncionId = _cursor.getInt(_cursorIndexOfFuncionId);
            final String _tmpNombreSector;
            _tmpNombreSector = _cursor.getString(_cursorIndexOfNombreSector);
            final String _tmpUltimoDispositivo;
            _tmpUltimoDispositivo = _cursor.getString(_cursorIndexOfUltimoDispositivo);
            final String _tmpNombreBeneficiario;
            _tmpNombreBeneficiario = _cursor.getString(_cursorIndexOfNombreBeneficiario);
            final int _tmpSectorId;
            _tmpSectorId = _cursor.getInt(_cursorIndexOfSectorId);
            final boolean _tmpSocio;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSocio);
            _tmpSocio = _tmp != 0;
            final int _tmpTicketId;
            _tmpTicketId = _cursor.getInt(_cursorIndexOfTicketId);
            final String _tmpTipoDocumentoBeneficario;
            _tmpTipoDocumentoBeneficario = _cursor.getString(_cursorIndexOfTipoDocumentoBeneficario);
            final String _tmpUsuario;
            _tmpUsuario = _cursor.getString(_cursorIndexOfUsuario);
            final String _tmpSyncAcceso;
            _tmpSyncAcceso = _cursor.getString(_cursorIndexOfSyncAcceso);
            final boolean _tmpSincronizado;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSincronizado);
            _tmpSincronizado = _tmp_1 != 0;
            _result = new Access(_tmpAsiento,_tmpCodigoExpedicion,_tmpCodigoIngreso,_tmpDocumentoBeneficiario,_tmpEstado,_tmpFechaHora,_tmpFila,_tmpHabilitacionControlId,_tmpFuncionId,_tmpNombreSector,_tmpUltimoDispositivo,_tmpNombreBeneficiario,_tmpSectorId,_tmpSocio,_tmpTicketId,_tmpTipoDocumentoBeneficario,_tmpUsuario,_tmpSyncAcceso,_tmpSincronizado);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays bound so later recomputes can
          // reuse it.
          _cursor.close();
        }
      }

      // The pooled statement is returned only when this callable is garbage-collected, because the
      // LiveData may re-run it for as long as it lives.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observable total row count of Access, recomputed after every change to the table.
  @Override
  public LiveData<Integer> getQty() {
    final String _sql = "select count(*) from Access";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Access"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count(*) always produces exactly one non-null row, so for this query the null branches
          // below are not taken and the value is the count, 0 for an empty table.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads every row of Access into a new list on the calling thread. An empty table gives an empty
  // list, never null, and the order is whatever SQLite returns.
  @Override
  public List<Access> getAccess() {
    final String _sql = "select * from Access";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAsiento = CursorUtil.getColumnIndexOrThrow(_cursor, "asiento");
      final int _cursorIndexOfCodigoExpedicion = CursorUtil.getColumnIndexOrThrow(_cursor, "codigoExpedicion");
      final int _cursorIndexOfCodigoIngreso = CursorUtil.getColumnIndexOrThrow(_cursor, "codigoIngreso");
      final int _cursorIndexOfDocumentoBeneficiario = CursorUtil.getColumnIndexOrThrow(_cursor, "documentoBeneficiario");
      final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
      final int _cursorIndexOfFechaHora = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaHora");
      final int _cursorIndexOfFila = CursorUtil.getColumnIndexOrThrow(_cursor, "fila");
      final int _cursorIndexOfHabilitacionControlId = CursorUtil.getColumnIndexOrThrow(_cursor, "habilitacionControlId");
      final int _cursorIndexOfFuncionId = CursorUtil.getColumnIndexOrThrow(_cursor, "funcionId");
      final int _cursorIndexOfNombreSector = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreSector");
      final int _cursorIndexOfUltimoDispositivo = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimoDispositivo");
      final int _cursorIndexOfNombreBeneficiario = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreBeneficiario");
      final int _cursorIndexOfSectorId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectorId");
      final int _cursorIndexOfSocio = CursorUtil.getColumnIndexOrThrow(_cursor, "socio");
      final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketId");
      final int _cursorIndexOfTipoDocumentoBeneficario = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoDocumentoBeneficario");
      final int _cursorIndexOfUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "usuario");
      final int _cursorIndexOfSyncAcceso = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAcceso");
      final int _cursorIndexOfSincronizado = CursorUtil.getColumnIndexOrThrow(_cursor, "sincronizado");
      // The list is pre-sized from the cursor's row count so adding the rows does not regrow it.
      final List<Access> _result = new ArrayList<Access>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both advances it and ends the loop
      // after the last row.
      while(_cursor.moveToNext()) {
        final Access _item;
        final String _tmpAsiento;
        _tmpAsiento = _cursor.getString(_cursorIndexOfAsiento);
        final String _tmpCodigoExpedicion;
        _tmpCodigoExpedicion = _cursor.getString(_cursorIndexOfCodigoExpedicion);
        final String _tmpCodigoIngreso;
        _tmpCodigoIngreso = _cursor.getString(_cursorIndexOfCodigoIngreso);
        final String _tmpDocumentoBeneficiario;
        _tmpDocumentoBeneficiario = _cursor.getString(_cursorIndexOfDocumentoBeneficiario);
        final String _tmpEstado;
        _tmpEstado = _cursor.getString(_cursorIndexOfEstado);
        final long _tmpFechaHora;
        _tmpFechaHora = _cursor.getLong(_cursorIndexOfFechaHora);
        final String _tmpFila;
        _tmpFila = _cursor.getString(_cursorIndexOfFila);
        final int _tmpHabilitacionControlId;
        _tmpHabilitacionControlId = _cursor.getInt(_cursorIndexOfHabilitacionControlId);
        final int _tmpFuncionId;
        _tmpFuncionId = _cursor.getInt(_cursorIndexOfFuncionId);
        final String _tmpNombreSector;
        _tmpNombreSector = _cursor.getString(_cursorIndexOfNombreSector);
        final String _tmpUltimoDispositivo;
        _tmpUltimoDispositivo = _cursor.getString(_cursorIndexOfUltimoDispositivo);
        final String _tmpNombreBeneficiario;
        _tmpNombreBeneficiario = _cursor.getString(_cursorIndexOfNombreBeneficiario);
        final int _tmpSectorId;
        _tmpSectorId = _cursor.getInt(_cursorIndexOfSectorId);
        final boolean _tmpSocio;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSocio);
        _tmpSocio = _tmp != 0;
        final int _tmpTicketId;
        _tmpTicketId = _cursor.getInt(_cursorIndexOfTicketId);
        final String _tmpTipoDocumentoBeneficario;
        _tmpTipoDocumentoBeneficario = _cursor.getString(_cursorIndexOfTipoDocumentoBeneficario);
        final String _tmpUsuario;
        _tmpUsuario = _cursor.getString(_cursorIndexOfUsuario);
        final String _tmpSyncAcceso;
        _tmpSyncAcceso = _cursor.getString(_cursorIndexOfSyncAcceso);
        final boolean _tmpSincronizado;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSincronizado);
        _tmpSincronizado = _tmp_1 != 0;
        _item = new Access(_tmpAsiento,_tmpCodigoExpedicion,_tmpCodigoIngreso,_tmpDocumentoBeneficiario,_tmpEstado,_tmpFechaHora,_tmpFila,_tmpHabilitacionControlId,_tmpFuncionId,_tmpNombreSector,_tmpUltimoDispositivo,_tmpNombreBeneficiario,_tmpSectorId,_tmpSocio,_tmpTicketId,_tmpTipoDocumentoBeneficario,_tmpUsuario,_tmpSyncAcceso,_tmpSincronizado);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observable count of rows whose estado equals the argument, compared exactly, including case. A
  // null estado binds NULL, which matches no row, so the count is 0.
  @Override
  public LiveData<Integer> quantityIn(final String estado) {
    final String _sql = "select count(*) from Access where estado=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (estado == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, estado);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"Access"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads all rows whose sincronizado flag is 0, meaning rows not yet marked by
  // markSynchronized(true, ticketId). Returns an empty list when every row is flagged.
  @Override
  public List<Access> unsyncedAccesses() {
    final String _sql = "select * from Access where sincronizado=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Blocking read on the calling thread, checked the same way as the writes.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAsiento = CursorUtil.getColumnIndexOrThrow(_cursor, "asiento");
      final int _cursorIndexOfCodigoExpedicion = CursorUtil.getColumnIndexOrThrow(_cursor, "codigoExpedicion");
      final int _cursorIndexOfCodigoIngreso = CursorUtil.getColumnIndexOrThrow(_cursor, "codigoIngreso");
      final int _cursorIndexOfDocumentoBeneficiario = CursorUtil.getColumnIndexOrThrow(_cursor, "documentoBeneficiario");
      final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
      final int _cursorIndexOfFechaHora = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaHora");
      final int _cursorIndexOfFila = CursorUtil.getColumnIndexOrThrow(_cursor, "fila");
      final int _cursorIndexOfHabilitacionControlId = CursorUtil.getColumnIndexOrThrow(_cursor, "habilitacionControlId");
      final int _cursorIndexOfFuncionId = CursorUtil.getColumnIndexOrThrow(_cursor, "funcionId");
      final int _cursorIndexOfNombreSector = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreSector");
      final int _cursorIndexOfUltimoDispositivo = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimoDispositivo");
      final int _cursorIndexOfNombreBeneficiario = CursorUtil.getColumnIndexOrThrow(_cursor, "nombreBeneficiario");
      final int _cursorIndexOfSectorId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectorId");
      final int _cursorIndexOfSocio = CursorUtil.getColumnIndexOrThrow(_cursor, "socio");
      final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketId");
      final int _cursorIndexOfTipoDocumentoBeneficario = CursorUtil.getColumnIndexOrThrow(_cursor, "tipoDocumentoBeneficario");
      final int _cursorIndexOfUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "usuario");
      final int _cursorIndexOfSyncAcceso = CursorUtil.getColumnIndexOrThrow(_cursor, "syncAcceso");
      final int _cursorIndexOfSincronizado = CursorUtil.getColumnIndexOrThrow(_cursor, "sincronizado");
      final List<Access> _result = new ArrayList<Access>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Access _item;
        final String _tmpAsiento;
        _tmpAsiento = _cursor.getString(_cursorIndexOfAsiento);
        final String _tmpCodigoExpedicion;
        _tmpCodigoExpedicion = _cursor.getString(_cursorIndexOfCodigoExpedicion);
        final String _tmpCodigoIngreso;
        _tmpCodigoIngreso = _cursor.getString(_cursorIndexOfCodigoIngreso);
        final String _tmpDocumentoBeneficiario;
        _tmpDocumentoBeneficiario = _cursor.getString(_cursorIndexOfDocumentoBeneficiario);
        final String _tmpEstado;
        _tmpEstado = _cursor.getString(_cursorIndexOfEstado);
        final long _tmpFechaHora;
        _tmpFechaHora = _cursor.getLong(_cursorIndexOfFechaHora);
        final String _tmpFila;
        _tmpFila = _cursor.getString(_cursorIndexOfFila);
        final int _tmpHabilitacionControlId;
        _tmpHabilitacionControlId = _cursor.getInt(_cursorIndexOfHabilitacionControlId);
        final int _tmpFuncionId;
        _tmpFuncionId = _cursor.getInt(_cursorIndexOfFuncionId);
        final String _tmpNombreSector;
        _tmpNombreSector = _cursor.getString(_cursorIndexOfNombreSector);
        final String _tmpUltimoDispositivo;
        _tmpUltimoDispositivo = _cursor.getString(_cursorIndexOfUltimoDispositivo);
        final String _tmpNombreBeneficiario;
        _tmpNombreBeneficiario = _cursor.getString(_cursorIndexOfNombreBeneficiario);
        final int _tmpSectorId;
        _tmpSectorId = _cursor.getInt(_cursorIndexOfSectorId);
        final boolean _tmpSocio;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSocio);
        _tmpSocio = _tmp != 0;
        final int _tmpTicketId;
        _tmpTicketId = _cursor.getInt(_cursorIndexOfTicketId);
        final String _tmpTipoDocumentoBeneficario;
        _tmpTipoDocumentoBeneficario = _cursor.getString(_cursorIndexOfTipoDocumentoBeneficario);
        final String _tmpUsuario;
        _tmpUsuario = _cursor.getString(_cursorIndexOfUsuario);
        final String _tmpSyncAcceso;
        _tmpSyncAcceso = _cursor.getString(_cursorIndexOfSyncAcceso);
        final boolean _tmpSincronizado;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSincronizado);
        _tmpSincronizado = _tmp_1 != 0;
        _item = new Access(_tmpAsiento,_tmpCodigoExpedicion,_tmpCodigoIngreso,_tmpDocumentoBeneficiario,_tmpEstado,_tmpFechaHora,_tmpFila,_tmpHabilitacionControlId,_tmpFuncionId,_tmpNombreSector,_tmpUltimoDispositivo,_tmpNombreBeneficiario,_tmpSectorId,_tmpSocio,_tmpTicketId,_tmpTipoDocumentoBeneficario,_tmpUsuario,_tmpSyncAcceso,_tmpSincronizado);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observable count of rows with estado 'INGRESADO' that match all three arguments. qualification
  // is compared with habilitacionControlId, show with funcionId and device with ultimoDispositivo.
  // For example burntEntries(3, 7, "d1") counts rows with habilitacionControlId 3, funcionId 7 and
  // ultimoDispositivo "d1" in that state. A null device matches nothing, giving 0.
  @Override
  public LiveData<Integer> burntEntries(final int qualification, final int show, final String device) {
    // The outer select wraps the count so the query always returns exactly one row holding one
    // value. 'INGRESADO' is a literal in the SQL, so it cannot be changed by the caller.
    final String _sql = "select (select count(*) from Access where estado='INGRESADO' and habilitacionControlId=? and funcionId=? and ultimoDispositivo=?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Placeholders are filled in the order they appear in the SQL: habilitacionControlId, then
    // funcionId, then ultimoDispositivo.
    _statement.bindLong(_argIndex, qualification);
    _argIndex = 2;
    _statement.bindLong(_argIndex, show);
    _argIndex = 3;
    if (device == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, device);
    }
    // Recomputed whenever Access changes, so inserts and updates elsewhere in this class update
    // observers of this count without any extra call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Access"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement once the callable is collected; until then its three bound
        // arguments stay fixed for every recompute.
        _statement.release();
      }
    });
  }
}
