/*
 * Runs Room queries over the LogDto log table, on top of BaseDao's writes. Its LiveData queries
 * emit again whenever LogDto changes.
 */
package com.example.controlacceso.local.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query

@Dao
interface LogsDao : BaseDao<LogDto> {
    @Delete
    fun deleteLogs(logs: List<LogDto>)

    @Query("select count(*) from LogDto where operacion=:operation and habilitacionControlId =:habilitacion")
    fun existInitialLoading(operation: String, habilitacion: String): LiveData<Int>

    /**
     * Only logs without an error type match the query.
     */
    @Query("select * from LogDto where operacion =:operation and ticketId =:ticket and tipodeError is null")
    fun inByThisPDA(ticket: String, operation: String): LiveData<LogDto>

    /**
     * Has no ORDER BY, so the order of the returned rows is not fixed.
     */
    @Query("select * from LogDto limit :limit")
    fun getLogs(limit: Int): List<LogDto>
}
