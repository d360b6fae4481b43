/*
 * Declares the writes every DAO inherits. The single-object and list inserts replace a row that
 * has the same primary key. The vararg insert uses the default strategy, so a duplicate key makes
 * it throw. Delete and update find rows by primary key.
 */
package com.example.controlacceso.local.db

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: List<T>)

    @Insert
    fun insert(vararg obj: T)

    @Delete
    fun delete(obj: T)

    @Update
    fun update(obj: T)

    @Update
    fun update(obj: List<T>)
}
