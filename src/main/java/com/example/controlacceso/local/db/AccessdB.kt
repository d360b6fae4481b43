/*
 * Declares the Room database holding the Access and LogDto tables at schema version 1. localModule
 * creates one shared database file named controlacceso.db, and LogsRepository receives the Api
 * together with this database.
 */
package com.example.controlacceso.local.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.example.controlacceso.repository.AccessRepository
import com.example.controlacceso.repository.LogsRepository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Any change to either entity's fields changes the schema, which must then change together with
 * this version.
 */
@Database(entities = [Access::class, LogDto::class], version = 1, exportSchema = false)
abstract class AccessdB : RoomDatabase() {
    abstract fun accessDao(): AccessDao
    abstract fun logsDao(): LogsDao
}

val localModule = module {
    single { Room.databaseBuilder(androidContext(), AccessdB::class.java, "controlacceso.db").build() }
    single { AccessRepository(get(), get()) }
    single { LogsRepository(get(), get()) }
}
