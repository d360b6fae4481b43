/*
 * Application entry point that starts Koin with the remote, app and local modules, then watches
 * the whole process's lifecycle and passes each foreground (ON_START) and background (ON_STOP)
 * transition to every consumer registered through AppStateProducer.
 */
package com.example.controlacceso.presenter.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication

import com.example.controlacceso.dependency_injection.mymodule
import com.example.controlacceso.dependency_injection.remoteModule
import com.example.controlacceso.local.db.localModule
import com.example.controlacceso.util.AppStateConsumer
import com.example.controlacceso.util.AppStateProducer

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class App: MultiDexApplication(), LifecycleObserver, AppStateProducer {
    /**
     * Keyed by consumerId(), so registering another consumer with the same id replaces the earlier
     * one, and unregistering removes whatever is stored under that id.
     */
    private val consumers = mutableMapOf<String, AppStateConsumer>()

    override fun onCreate() {
        startKoin {
            androidContext(this@App)
            modules(remoteModule(), mymodule, localModule)
        }
        // ProcessLifecycleOwner reports app-wide events rather than per-activity ones, so
        // switching between this app's activities does not call onForeground or onBackground.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        super.onCreate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        for (consumer in consumers.values) {
            consumer.movedToForeground()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        for (consumer in consumers.values) {
            consumer.movedToBackground()
        }
    }


    override fun registerConsumer(consumer: AppStateConsumer) {
        consumers.put(consumer.consumerId(), consumer)
    }

    override fun unregisterConsumer(consumer: AppStateConsumer) {
        consumers.remove(consumer.consumerId())
    }
}
