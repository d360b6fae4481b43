/*
 * Stores and reads LogDto rows in one SQLite table through a shared RoomDatabase handle. The
 * constructor builds four reusable statement adapters: an insert that replaces on conflict, an
 * insert that aborts on conflict, a delete by id and a full-row update by id. Each write method
 * wraps one adapter call in a transaction that commits only if the call returns without throwing.
 * Two queries return LiveData that re-runs whenever the LogDto table is written, while getLogs
 * runs synchronously on the calling thread. Booleans are stored as 0/1 integers and absent strings
 * as SQL NULL, and the read paths reverse both mappings.
 */
package com.example.controlacceso.local.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LogsDao_Impl implements LogsDao {
  // Database handle shared by every adapter and query; transactions and table-change tracking for
  // LiveData both go through it.
  private final RoomDatabase __db;

  // Insert adapter with the REPLACE conflict policy, used by the single-object and list insert
  // overloads: a row whose id already exists is removed and written again with the new values.
  private final EntityInsertionAdapter<LogDto> __insertionAdapterOfLogDto;

  // Insert adapter with the ABORT conflict policy, used only by the varargs insert overload, so an
  // existing id makes that overload throw where the other two overloads would overwrite the row.
  private final EntityInsertionAdapter<LogDto> __insertionAdapterOfLogDto_1;

  // Delete adapter that identifies a row by id alone; every other field of the passed object is
  // ignored.
  private final EntityDeletionOrUpdateAdapter<LogDto> __deletionAdapterOfLogDto;

  // Update adapter that rewrites all fifteen columns of the row whose id equals the object's id.
  private final EntityDeletionOrUpdateAdapter<LogDto> __updateAdapterOfLogDto;

  // Builds every adapter once against the same database, so each write method only has to bind
  // values and execute.
  public LogsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogDto = new EntityInsertionAdapter<LogDto>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which makes SQLite assign a fresh key.
        // Inserting a LogDto with id 0 therefore adds a new row, while id 7 overwrites any
        // existing row 7 because of OR REPLACE.
        return "INSERT OR REPLACE INTO `LogDto` (`id`,`ticketId`,`fecha`,`habilitacionControlId`,`usuario`,`identificadorDispositivo`,`codigoExpedicion`,`error`,`mensaje`,`tipodeError`,`demora`,`operacion`,`modo`,`sincronizado`,`estadoAcceso`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogDto value) {
        // Parameter positions must follow the column list in createQuery: 1 is id, 2 ticketId, and
        // so on up to 15 estadoAcceso.
        stmt.bindLong(1, value.getId());
        // A null string is bound as SQL NULL rather than as text, so the column stores NULL and
        // reads back as null.
        if (value.getTicketId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTicketId());
        }
        if (value.getFecha() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFecha());
        }
        if (value.getHabilitacionControlId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHabilitacionControlId());
        }
        if (value.getUsuario() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUsuario());
        }
        if (value.getIdentificadorDispositivo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdentificadorDispositivo());
        }
        if (value.getCodigoExpedicion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCodigoExpedicion());
        }
        final int _tmp;
        // The error flag is stored as 1 for true and 0 for false; the read paths treat any nonzero
        // value as true.
        _tmp = value.getError() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getMensaje() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMensaje());
        }
        if (value.getTipodeError() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTipodeError());
        }
        if (value.getDemora() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDemora());
        }
        if (value.getOperacion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOperacion());
        }
        if (value.getModo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModo());
        }
        final int _tmp_1;
        // sincronizado uses the same 1/0 integer encoding as the error flag.
        _tmp_1 = value.getSincronizado() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        if (value.getEstadoAcceso() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getEstadoAcceso());
        }
      }
    };
    this.__insertionAdapterOfLogDto_1 = new EntityInsertionAdapter<LogDto>(__db) {
      @Override
      public String createQuery() {
        // Same columns and id handling as the REPLACE adapter, but OR ABORT cancels the statement
        // and throws on a constraint conflict such as an id that already exists.
        return "INSERT OR ABORT INTO `LogDto` (`id`,`ticketId`,`fecha`,`habilitacionControlId`,`usuario`,`identificadorDispositivo`,`codigoExpedicion`,`error`,`mensaje`,`tipodeError`,`demora`,`operacion`,`modo`,`sincronizado`,`estadoAcceso`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogDto value) {
        // Binding order is identical to the REPLACE adapter, because both statements use the same
        // column list.
        stmt.bindLong(1, value.getId());
        if (value.getTicketId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTicketId());
        }
        if (value.getFecha() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFecha());
        }
        if (value.getHabilitacionControlId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHabilitacionControlId());
        }
        if (value.getUsuario() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUsuario());
        }
        if (value.getIdentificadorDispositivo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdentificadorDispositivo());
        }
        if (value.getCodigoExpedicion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCodigoExpedicion());
        }
        final int _tmp;
        _tmp = value.getError() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getMensaje() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMensaje());
        }
        if (value.getTipodeError() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTipodeError());
        }
        if (value.getDemora() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDemora());
        }
        if (value.getOperacion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOperacion());
        }
        if (value.getModo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModo());
        }
        final int _tmp_1;
        _tmp_1 = value.getSincronizado() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        if (value.getEstadoAcceso() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getEstadoAcceso());
        }
      }
    };
    this.__deletionAdapterOfLogDto = new EntityDeletionOrUpdateAdapter<LogDto>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key selects the row; deleting an object whose id matches no row changes
        // nothing and raises no error.
        return "DELETE FROM `LogDto` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogDto value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLogDto = new EntityDeletionOrUpdateAdapter<LogDto>(__db) {
      @Override
      public String createQuery() {
        // id appears twice: in SET as parameter 1 and in WHERE as parameter 16. Both receive the
        // object's id, so the key is written back unchanged. OR ABORT makes a constraint violation
        // throw.
        return "UPDATE OR ABORT `LogDto` SET `id` = ?,`ticketId` = ?,`fecha` = ?,`habilitacionControlId` = ?,`usuario` = ?,`identificadorDispositivo` = ?,`codigoExpedicion` = ?,`error` = ?,`mensaje` = ?,`tipodeError` = ?,`demora` = ?,`operacion` = ?,`modo` = ?,`sincronizado` = ?,`estadoAcceso` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogDto value) {
        // Parameters 1 to 15 follow the same order as the insert statements; only parameter 16 is
        // extra.
        stmt.bindLong(1, value.getId());
        if (value.getTicketId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTicketId());
        }
        if (value.getFecha() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFecha());
        }
        if (value.getHabilitacionControlId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHabilitacionControlId());
        }
        if (value.getUsuario() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUsuario());
        }
        if (value.getIdentificadorDispositivo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdentificadorDispositivo());
        }
        if (value.getCodigoExpedicion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCodigoExpedicion());
        }
        final int _tmp;
        _tmp = value.getError() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getMensaje() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMensaje());
        }
        if (value.getTipodeError() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTipodeError());
        }
        if (value.getDemora() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDemora());
        }
        if (value.getOperacion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOperacion());
        }
        if (value.getModo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModo());
        }
        final int _tmp_1;
        _tmp_1 = value.getSincronizado() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        if (value.getEstadoAcceso() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getEstadoAcceso());
        }
        // Parameter 16 feeds the WHERE clause. An object with id 5 updates only row 5; if no row
        // has id 5, nothing changes and no error is raised.
        stmt.bindLong(16, value.getId());
      }
    };
  }

  @Override
  public void insert(final LogDto obj) {
    // Throws if called from inside a suspending transaction, because this method opens its own
    // blocking transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if insert returns normally; if it throws,
      // endTransaction in the finally block rolls the write back.
      __insertionAdapterOfLogDto.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<? extends LogDto> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All elements are written inside one transaction, so a failure on any of them also undoes
      // the rows already written. With REPLACE, id conflicts overwrite rows instead of failing.
      __insertionAdapterOfLogDto.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final LogDto... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The varargs overload uses the ABORT adapter. If any element's id already exists, the
      // exception rolls back the whole batch: inserting ids 0 and 3 when row 3 exists leaves the
      // table unchanged.
      __insertionAdapterOfLogDto_1.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final LogDto obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, and this method discards it.
      __deletionAdapterOfLogDto.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLogs(final List<LogDto> logs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every delete shares one transaction. An empty list executes no statement and still
      // commits.
      __deletionAdapterOfLogDto.handleMultiple(logs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LogDto obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns nothing, so the caller cannot tell whether a row with that id existed.
      __updateAdapterOfLogDto.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends LogDto> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element updates its own row by id inside one transaction; a constraint failure on any
      // element rolls back every update in the call.
      __updateAdapterOfLogDto.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<Integer> existInitialLoading(final String operation, final String habilitacion) {
    // Counts rows that match both operacion and habilitacionControlId. A null argument is bound as
    // NULL, and "= NULL" never matches in SQL, so a null operation or habilitacion always counts
    // 0.
    final String _sql = "select count(*) from LogDto where operacion=? and habilitacionControlId =?";
    // The statement is taken from a pool keyed by its two arguments. It stays bound for the life
    // of the LiveData because every re-run reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (operation == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, operation);
    }
    _argIndex = 2;
    if (habilitacion == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, habilitacion);
    }
    // The tracker re-runs the Callable off the main thread while the LiveData is active and again
    // after each write that touches LogDto. The false argument means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"LogDto"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count(*) without GROUP BY returns exactly one row, so the result is a number, with 0
          // meaning no matches; the null branches cover only an empty cursor or a NULL cell.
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

      // The bound statement goes back to the pool only when this Callable is finalized, not after
      // each query, because the LiveData may run it again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<LogDto> inByThisPDA(final String ticket, final String operation) {
    // Matches rows for the given operation and ticket whose tipodeError is NULL. A null ticket or
    // operation is bound as NULL and never matches.
    final String _sql = "select * from LogDto where operacion =? and ticketId =? and tipodeError is null";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (operation == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, operation);
    }
    _argIndex = 2;
    if (ticket == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ticket);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"LogDto"}, false, new Callable<LogDto>() {
      @Override
      public LogDto call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on every run; getColumnIndexOrThrow throws if
          // the result lacks one of these columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketId");
          final int _cursorIndexOfFecha = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha");
          final int _cursorIndexOfHabilitacionControlId = CursorUtil.getColumnIndexOrThrow(_cursor, "habilitacionControlId");
          final int _cursorIndexOfUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "usuario");
          final int _cursorIndexOfIdentificadorDispositivo = CursorUtil.getColumnIndexOrThrow(_cursor, "identificadorDispositivo");
          final int _cursorIndexOfCodigoExpedicion = CursorUtil.getColumnIndexOrThrow(_cursor, "codigoExpedicion");
          final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
          final int _cursorIndexOfMensaje = CursorUtil.getColumnIndexOrThrow(_cursor, "mensaje");
          final int _cursorIndexOfTipodeError = CursorUtil.getColumnIndexOrThrow(_cursor, "tipodeError");
          final int _cursorIndexOfDemora = CursorUtil.getColumnIndexOrThrow(_cursor, "demora");
          final int _cursorIndexOfOperacion = CursorUtil.getColumnIndexOrThrow(_cursor, "operacion");
          final int _cursorIndexOfModo = CursorUtil.getColumnIndexOrThrow(_cursor, "modo");
          final int _cursorIndexOfSincronizado = CursorUtil.getColumnIndexOrThrow(_cursor, "sincronizado");
          final int _cursorIndexOfEstadoAcceso = CursorUtil.getColumnIndexOrThrow(_cursor, "estadoAcceso");
          final LogDto _result;
          // Only the first matching row is mapped, and with no ORDER BY it is unspecified which
          // one that is when several match. No match emits null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTicketId;
            // getString returns null for a NULL cell, so absent strings come back as null,
            // matching how they were written.
            _tmpTicketId = _cursor.getString(_cursorIndexOfTicketId);
            final String _tmpFecha;
            _tmpFecha = _cursor.getString(_cursorIndexOfFecha);
            final String _tmpHabilitacionControlId;
            _tmpHabilitacionControlId = _cursor.getString(_cursorIndexOfHabilitacionControlId);
            final String _tmpUsuario;
            _tmpUsuario = _cursor.getString(_cursorIndexOfUsuario);
            final String _tmpIdentificadorDispositivo;
            _tmpIdentificadorDispositivo = _cursor.getString(_cursorIndexOfIdentificadorDispositivo);
            final String _tmpCodigoExpedicion;
            _tmpCodigoExpedicion = _cursor.getString(_cursorIndexOfCodigoExpedicion);
            final boolean _tmpError;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfError);
            // Any nonzero stored value maps to true, matching the 1/0 encoding used on write.
            _tmpError = _tmp != 0;
            final String _tmpMensaje;
            _tmpMensaje = _cursor.getString(_cursorIndexOfMensaje);
            final String _tmpTipodeError;
            _tmpTipodeError = _cursor.getString(_cursorIndexOfTipodeError);
            final String _tmpDemora;
            _tmpDemora = _cursor.getString(_cursorIndexOfDemora);
            final String _tmpOperacion;
            _tmpOperacion = _cursor.getString(_cursorIndexOfOperacion);
            final String _tmpModo;
            _tmpModo = _cursor.getString(_cursorIndexOfModo);
            final boolean _tmpSincronizado;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSincronizado);
            _tmpSincronizado = _tmp_1 != 0;
            final String _tmpEstadoAcceso;
            _tmpEstadoAcceso = _cursor.getString(_cursorIndexOfEstadoAcceso);
            _result = new LogDto(_tmpId,_tmpTicketId,_tmpFecha,_tmpHabilitacionControlId,_tmpUsuario,_tmpIdentificadorDispositivo,_tmpCodigoExpedicion,_tmpError,_tmpMensaje,_tmpTipodeError,_tmpDemora,_tmpOperacion,_tmpModo,_tmpSincronizado,_tmpEstadoAcceso);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled statement once this Callable is finalized, for the same reason as in
      // existInitialLoading.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<LogDto> getLogs(final int limit) {
    // Returns at most limit rows in unspecified order, since there is no ORDER BY. A limit of 0
    // yields an empty list, and in SQLite a negative limit means no limit.
    final String _sql = "select * from LogDto limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    // Unlike the LiveData queries, this runs on the calling thread and blocks until the cursor has
    // been read.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketId");
      final int _cursorIndexOfFecha = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha");
      final int _cursorIndexOfHabilitacionControlId = CursorUtil.getColumnIndexOrThrow(_cursor, "habilitacionControlId");
      final int _cursorIndexOfUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "usuario");
      final int _cursorIndexOfIdentificadorDispositivo = CursorUtil.getColumnIndexOrThrow(_cursor, "identificadorDispositivo");
      final int _cursorIndexOfCodigoExpedicion = CursorUtil.getColumnIndexOrThrow(_cursor, "codigoExpedicion");
      final int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
      final int _cursorIndexOfMensaje = CursorUtil.getColumnIndexOrThrow(_cursor, "mensaje");
      final int _cursorIndexOfTipodeError = CursorUtil.getColumnIndexOrThrow(_cursor, "tipodeError");
      final int _cursorIndexOfDemora = CursorUtil.getColumnIndexOrThrow(_cursor, "demora");
      final int _cursorIndexOfOperacion = CursorUtil.getColumnIndexOrThrow(_cursor, "operacion");
      final int _cursorIndexOfModo = CursorUtil.getColumnIndexOrThrow(_cursor, "modo");
      final int _cursorIndexOfSincronizado = CursorUtil.getColumnIndexOrThrow(_cursor, "sincronizado");
      final int _cursorIndexOfEstadoAcceso = CursorUtil.getColumnIndexOrThrow(_cursor, "estadoAcceso");
      // The list is presized to the cursor's row count, so adding items does not resize it.
      final List<LogDto> _result = new ArrayList<LogDto>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once. An empty table
      // yields an empty list, never null.
      while(_cursor.moveToNext()) {
        final LogDto _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTicketId;
        _tmpTicketId = _cursor.getString(_cursorIndexOfTicketId);
        final String _tmpFecha;
        _tmpFecha = _cursor.getString(_cursorIndexOfFecha);
        final String _tmpHabilitacionControlId;
        _tmpHabilitacionControlId = _cursor.getString(_cursorIndexOfHabilitacionControlId);
        final String _tmpUsuario;
        _tmpUsuario = _cursor.getString(_cursorIndexOfUsuario);
        final String _tmpIdentificadorDispositivo;
        _tmpIdentificadorDispositivo = _cursor.getString(_cursorIndexOfIdentificadorDispositivo);
        final String _tmpCodigoExpedicion;
        _tmpCodigoExpedicion = _cursor.getString(_cursorIndexOfCodigoExpedicion);
        final boolean _tmpError;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfError);
        _tmpError = _tmp != 0;
        final String _tmpMensaje;
        _tmpMensaje = _cursor.getString(_cursorIndexOfMensaje);
        final String _tmpTipodeError;
        _tmpTipodeError = _cursor.getString(_cursorIndexOfTipodeError);
        final String _tmpDemora;
        _tmpDemora = _cursor.getString(_cursorIndexOfDemora);
        final String _tmpOperacion;
        _tmpOperacion = _cursor.getString(_cursorIndexOfOperacion);
        final String _tmpModo;
        _tmpModo = _cursor.getString(_cursorIndexOfModo);
        final boolean _tmpSincronizado;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSincronizado);
        _tmpSincronizado = _tmp_1 != 0;
        final String _tmpEstadoAcceso;
        _tmpEstadoAcceso = _cursor.getString(_cursorIndexOfEstadoAcceso);
        // Constructor arguments follow the same fifteen-column order used when binding inserts.
        _item = new LogDto(_tmpId,_tmpTicketId,_tmpFecha,_tmpHabilitacionControlId,_tmpUsuario,_tmpIdentificadorDispositivo,_tmpCodigoExpedicion,_tmpError,_tmpMensaje,_tmpTipodeError,_tmpDemora,_tmpOperacion,_tmpModo,_tmpSincronizado,_tmpEstadoAcceso);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally frees both even if mapping
      // throws. The statement is released here, unlike in the LiveData queries, because nothing
      // runs it again.
      _cursor.close();
      _statement.release();
    }
  }
}
