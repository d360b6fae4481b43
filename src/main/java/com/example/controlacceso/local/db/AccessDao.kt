/*
 * Runs Room queries over the Access table, on top of the writes it inherits from BaseDao. Methods
 * that return LiveData run in the background and emit again whenever Access changes. Methods that
 * return plain values block the calling thread, so callers must run them off the main thread.
 */
package com.example.controlacceso.local.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query

@Dao
interface AccessDao : BaseDao<Access> {
    @Query("update Access set sincronizado = :modify  where ticketId=:id ")
    fun markSynchronized(modify: Boolean, id: Int)

    @Query("delete from Access where sincronizado=:sincronized ")
    fun deleteAccess(sincronized: Boolean)

    /**
     * NOCASE makes a read code "abc1" match a stored "ABC1". The result is null when no row has
     * that code.
     */
    @Query("select * from Access where codigoIngreso=:code COLLATE NOCASE")
    fun getAccessByCode(code: String): Access?

    @Query("select * from Access where ticketId=:id")
    fun getAccessbyId(id: Int): LiveData<Access>

    @Query("select count(*) from Access")
    fun getQty(): LiveData<Int>

    @Query("select * from Access")
    fun getAccess(): List<Access>

    @Query("select count(*) from Access where estado=:estado ")
    fun quantityIn(estado: String): LiveData<Int>

    @Query("select * from Access where sincronizado=0")
    fun unsyncedAccesses(): List<Access>

    /**
     * Counts only rows whose estado is the literal 'INGRESADO' and whose qualification, function
     * and last device all match.
     */
    @Query("select (select count(*) from Access where estado='INGRESADO' and habilitacionControlId=:qualification and funcionId=:show and ultimoDispositivo=:device)")
    fun burntEntries(qualification: Int, show: Int, device: String): LiveData<Int>
}
