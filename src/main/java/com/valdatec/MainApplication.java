/*
 * Starts the app process. onCreate stores the application context, then sets up config, session id
 * and HTTP before calling super.onCreate. After that it initializes authentication and
 * attestation, queues background enrollment of in-app codes when needed, loads the async
 * configurables and adds lifecycle observers. configureScope overrides the start-up application's
 * hook: it sorts the configurables by priority and registers each with a trackable name. The
 * static context is shared with code such as SecurityManager, which reads preferences and system
 * services through it.
 */
package com.valdatec;

import android.content.Context;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import app.network8.AppLinkHandler;
import app.network8.LinkHandlerRegistry;
import app.reauth.ReauthLoggers;
import app.session.SessionTracker;
import appconfig.AppConfig;
import appconfig.AppConfigHolder;
import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.authentication.AuthenticationManager;
import com.quanerex.android.authentication.shared.domain.model.Platform;
import com.quanerex.android.commons.crashtracking.BugsnagConfigurator;
import com.quanerex.android.commons.data.dispatcher.LifecycleDispatcher;
import com.quanerex.android.commons.utils.fresco.configurator.FrescoConfigurator;
import com.quanerex.android.configuration.manager.Configurable;
import com.quanerex.android.configuration.manager.ConfigurableAsyncLoad;
import com.quanerex.android.errorhandler.v2.configure.ErrorConfigurationDefaults;
import com.quanerex.android.errorhandler.v2.configure.ErrorHandlerConfigurator;
import com.quanerex.android.data_privacy_helper.libdataprivacy.configurer.DataPrivacyConfigurer;
import com.quanerex.android.developer_mode.DeveloperModeConfigurer;
import com.quanerex.android.devices_sdk.devices.DeviceUidConfigurator;
import com.quanerex.android.drasavel.configuration.DrasavelApplicationConfig;
import com.quanerex.android.drasavel.configurator.DrasavelConfigurator;
import com.quanerex.android.in_app_report.configure.InAppReportConfigure;
import com.quanerex.android.localstorage.configurator.LocalStorageConfigurator;
import com.quanerex.android.networking.HttpManager;
import com.quanerex.android.metrics.AttributesLifecycleCallbacks;
import com.quanerex.android.mobile_cryptography.core.configurator.CryptoConfigurator;
import com.quanerex.android.opentelemetry.callback.OpenTelemetryFlushLifecycleCallbacks;
import com.quanerex.android.remote.configuration.keepnite.KeepniteConfigurator;
import com.quanerex.android.restclient.configurator.RestClientConfigurator;
import com.quanerex.android.security.attestation.configuration.AttestationConfiguration;
import com.quanerex.android.security.attestation.playIntegrity.utils.AttestationStorage;
import com.quanerex.android.security_two_fa.totpinapp.security.KeyCustomManager;
import com.quanerex.android.security_two_fa.totpinapp.work.EnrollmentTotpInAppWork;
import com.quanerex.android.site.configurator.SiteConfigurator;
import com.quanerex.android.startupinitializer.application.StartupApplication;
import com.quanerex.android.startupinitializer.application.scope.ConfigurableScope;
import com.quanerex.android.ui.configurator.UiConfigurator;
import com.quanerex.android.user_blocker.observers.ZalroLioLifecycleObserver;
import com.google.gson.Gson;
import com.quanerex.android.dynamic.models.DynamicModuleCatalog;
import com.quanerex.android.dynamic.utils.DynamicFeatureConfigurator;
import crypto.keys.CryptoConstants;
import dynamicmodule.SettingsValues;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import kotlin.Unit;
import stubs.keystore.AndroidKeyStoreStandIn;

/**
 * The app's Application: hands each of the app's configurables to the start-up scope, lowest
 * priority first, tracked under its class name; then loads the ConfigurableAsync services.
 */
public class MainApplication extends StartupApplication {

    /**
     * Set as the first step of onCreate, so getAppContext returns null until then.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        // Assigned first, so everything onCreate starts can already read the context through
        // getAppContext.
        appContext = this;
        AndroidKeyStoreStandIn.installIfMissing();
        // These steps come before super.onCreate, so anything the base class starts finds the
        // config, the session supplier and the HTTP manager already set.
        AppConfigHolder.setConfig(AppConfig.of(this));
        // A method reference on one SessionTracker, so the holder asks it for the id on each call
        // instead of keeping a single value.
        AppConfigHolder.setSessionManager(new SessionTracker(this)::getSessionId);
        HttpManager.init(this);
        LinkHandlerRegistry.setHandler(new AppLinkHandler());
        super.onCreate();
        // Runs after super.onCreate, and ahead of the attestation configure that needs it.
        AuthenticationManager.getInstance().init(this, Platform.MERCADO_LIBRE.getAppId());
        // The attestation module's start-up configurable: the request it sends at once carries the
        // session's headers, so it starts once the authentication library has.
        new AttestationConfiguration().configure(this);
        // The in-app codes: a signed-in user whose device holds no seed yet is enrolled in the background.
        if (AuthenticationFacade.isLoggedIn()
                && KeyCustomManager.Companion.getNewInstance().invoke().getSecretKey(AuthenticationFacade.getUserId()) == null) {
            // KEEP makes the unique name a guard: while work with this name is pending or running,
            // a new request is dropped, so repeated launches queue at most one enrollment.
            WorkManager.getInstance(this).enqueueUniqueWork("totp_in_app_enrollment", ExistingWorkPolicy.KEEP,
                    OneTimeWorkRequest.from(EnrollmentTotpInAppWork.class));
        }
        // Loaded only after all the synchronous start-up steps above have run.
        ConfigurableAsyncLoad.INSTANCE.load(this);
        registerActivityLifecycleCallbacks(new OpenTelemetryFlushLifecycleCallbacks());
        registerActivityLifecycleCallbacks(new AttributesLifecycleCallbacks());
        // ProcessLifecycleOwner reports the whole app moving to the foreground or background, not
        // a single activity. Both observers below receive those app-wide events.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ZalroLioLifecycleObserver());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleDispatcher());
    }

    @Override
    public void configureScope(ConfigurableScope scope) {
        // Arrays.asList gives a fixed-size list, which still allows the in-place sort below.
        List<Configurable> configurables = Arrays.asList(
            new UiConfigurator(),
            new BugsnagConfigurator(),
            new KeepniteConfigurator(),
            new SiteConfigurator(),
            new FrescoConfigurator(false),
            new LocalStorageConfigurator(Arrays.asList(new AttestationStorage(), new ReauthLoggers(), new CryptoConstants())),
            new com.quanerex.android.authentication.localstorage.catalog.LocalStorageConfigurator(),
            new com.quanerex.android.devices_sdk.devices.storage.local.LocalStorageConfigurator(),
            InAppReportConfigure.Companion.createDefault(),
            new ErrorHandlerConfigurator(new ErrorConfigurationDefaults()),
            new DataPrivacyConfigurer(),
            new DrasavelApplicationConfig(),
            new DrasavelConfigurator(),
            new DeviceUidConfigurator(),
            new DeveloperModeConfigurer(),
            new RestClientConfigurator(),
            new WebkitAppConfigurator(),
            new CryptoConfigurator(),
            new DynamicFeatureConfigurator(Arrays.asList(readDynamicModules()), new SettingsValues())
        );
        // Sorts by ascending priority, so a configurable with priority 1 reaches the scope before
        // one with 5. List.sort is stable, so equal priorities keep their list order.
        configurables.sort(Comparator.comparingInt(Configurable::getPriority));
        for (Configurable configurable : configurables) {
            // Each entry is named by its simple class name. The three LocalStorageConfigurator
            // classes, from different packages, are therefore tracked under the same name.
            scope.configure(configurable, properties -> {
                properties.setTrackableName(configurable.getClass().getSimpleName());
                // The callback is a Kotlin function that returns Unit, so the Java lambda must
                // return Unit.INSTANCE.
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Parses the raw resource dynamic_modules as a JSON array of catalog entries. It runs while
     * configureScope builds its list, so malformed JSON makes Gson throw out of configureScope.
     */
    private DynamicModuleCatalog[] readDynamicModules() {
        InputStreamReader reader = new InputStreamReader(getResources().openRawResource(R.raw.dynamic_modules));
        try {
            return new Gson().fromJson(reader, DynamicModuleCatalog[].class);
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }
}
