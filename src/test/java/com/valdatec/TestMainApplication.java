package com.valdatec;

import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;
import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import org.robolectric.Robolectric;

/**
 * Robolectric's application for MainApplication (it takes the class of this name in the app's
 * package): it does the device's part that Robolectric skips (its issue 8461), creating the
 * manifest's start-up provider, which starts WorkManager and the process lifecycle, before
 * MainApplication.onCreate. Robolectric runs every test in one process with a new application each,
 * and those libraries start once a process: what they kept of the last application is dropped
 * first, so that the provider starts them for this one as in a new process.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        WorkManagerImpl last = WorkManagerImpl.getInstance();
        if (last != null) {
            // The last application's process is over, and its WorkManager's threads with it.
            ((ExecutorService) last.getConfiguration().getExecutor()).shutdown();
            ((ExecutorService) last.getConfiguration().getTaskExecutor()).shutdown();
        }
        try {
            field(AppInitializer.class, "sInstance").set(null, null);
            field(WorkManagerImpl.class, "sDelegatedInstance").set(null, null);
            field(WorkManagerImpl.class, "sDefaultInstance").set(null, null);
            ProcessLifecycleOwner process = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
            field(ProcessLifecycleOwner.class, "registry").set(process, new LifecycleRegistry(process));
            field(ProcessLifecycleOwner.class, "startedCounter").set(process, 0);
            field(ProcessLifecycleOwner.class, "resumedCounter").set(process, 0);
            field(ProcessLifecycleOwner.class, "pauseSent").set(process, true);
            field(ProcessLifecycleOwner.class, "stopSent").set(process, true);
            ((AtomicBoolean) field(LifecycleDispatcher.class, "initialized").get(null)).set(false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The manifest names no process: the app's is named after its package, as on a device (Robolectric
        // leaves the name out), and WorkManager runs work only in that process.
        getApplicationInfo().processName = getPackageName();
        Robolectric.buildContentProvider(InitializationProvider.class).create();
        super.onCreate();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
