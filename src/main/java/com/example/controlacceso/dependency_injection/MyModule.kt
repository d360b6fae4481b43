/*
 * Registers the shared helpers and the screen view models with Koin. Each single entry is built
 * once on first request and then shared, while each viewModel entry gives a screen its own
 * instance. Every get() picks the constructor argument by its type from all loaded modules, so
 * each of those types needs exactly one definition somewhere.
 */
package com.example.controlacceso.dependency_injection

import com.example.controlacceso.presenter.home.ScanViewModel
import com.example.controlacceso.util.CAPreferences
import com.example.controlacceso.util.SessionManager
import com.example.controlacceso.util.SyncManager
import com.example.controlacceso.viewmodel.AccessViewModel
import com.example.controlacceso.viewmodel.DeviceViewModel
import com.example.controlacceso.viewmodel.LogsViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// The repositories and the database are in localModule
val mymodule = module {
    single { CAPreferences(androidContext()) }
    single { SessionManager(get()) }
    // Both arguments come from other definitions, such as the singletons above or the repositories
    // in localModule.
    single { SyncManager(get(), get()) }
    viewModel { AccessViewModel(get(), get(), get()) }
    viewModel { LogsViewModel(get()) }
    viewModel { DeviceViewModel(get()) }
    viewModel { ScanViewModel() }
}
