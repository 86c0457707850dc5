/*
 * Holds the state of one Flox flow and gives access to it. FloxBuilder creates the configuration,
 * storage, brick tree and notification handler, then runs the performer and view builder
 * registrars against itself. build() sets the id from the module name plus a timestamp and stores
 * the Flox in FloxCache. The Flox then passes brick tree work to BrickDataSource, view work to the
 * configuration's BrickViewFactory, and events to its EventDispatcher. Context and tracker are
 * transient and so are null after Java deserialization; updateContext sets the context again and
 * rebuilds the tracker and intent factory.
 */
package com.quanerex.android.flox.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.tracking.flox.FloxSerializer;
import com.quanerex.android.flox.engine.event_data_models.Identifiable;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.flox_models.PermissionsResultListener;
import com.quanerex.android.flox.engine.flox_models.Scope;
import com.quanerex.android.flox.engine.flox_models.ScreenOrientation;
import com.quanerex.android.flox.engine.performers.ActionBarDelegate;
import com.quanerex.android.flox.engine.performers.BasePerformer;
import com.quanerex.android.flox.engine.performers.PerformerCallback;
import com.quanerex.android.flox.engine.storage.FloxStorage;
import com.quanerex.android.flox.engine.view_builders.BrickViewBuilder;
import flox.support.ReflectionUtils;
import navigation.NavigationHelper;
import navigation.FloxNavigationHelper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This is an instance of all the Flox configuration parameters.
 * It is the master object and therefore cannot be overridden.
 */
public final class Flox implements Serializable {

    private static final long serialVersionUID = -4256768761305893891L;
    /**
     * Starts true; it is read by finishFirstLoad and changed only through setFirstLoad.
     */
    private final AtomicBoolean firstLoad = new AtomicBoolean(true);
    private final String id;
    private final FloxConfiguration floxConfiguration;
    private final BrickDataSource brickDataSource;
    private final FloxStorage storage;
    private final NotificationHandler notificationHandler;
    private final Scope scope;
    private final String accessToken;
    private final String trackModule;
    private final String crashContext;
    private final String firstAnimationScreenType;
    private final String baseUrl;
    private transient Context context;
    private transient NavigationHelper tracker;
    private PermissionsResultListener requestPermissionsListener;
    private int requestCodePermissions;

    Flox(FloxBuilder builder) {
        id = builder.id;
        floxConfiguration = builder.floxConfiguration;
        brickDataSource = builder.brickDataSource;
        storage = builder.storage;
        notificationHandler = builder.notificationHandler;
        scope = builder.scope;
        // A missing animation type becomes "none".
        this.firstAnimationScreenType = builder.firstAnimationScreenType != null ? builder.firstAnimationScreenType : "none";
        accessToken = builder.accessToken;
        trackModule = builder.trackModule;
        crashContext = builder.crashContext;
        // FloxBuilder's public constructor sets only activity, so through it the context is the
        // AppCompatActivity passed in.
        this.context = builder.activity != null ? builder.activity : builder.context;

        // The tracker is also installed as the configuration's intent factory, so both refer to
        // the same FloxNavigationHelper.
        if (tracker == null) {
            tracker = new FloxNavigationHelper();
            ((FloxNavigationHelper) tracker).setContext(context);
            ((FloxNavigationHelper) tracker).setFloxId(id);
            ((FloxNavigationHelper) tracker).setModule(floxConfiguration.getFloxModule());
            ((FloxNavigationHelper) tracker).setTrackModule(trackModule);
            ((FloxNavigationHelper) tracker).setCrashContext(crashContext);
            floxConfiguration.setIntentFactory(tracker);
        }

        if (scope != null && Scope.Type.PATH.equals(scope.getType())) {
            // With a PATH scope, the regex is greedy: for "h/{site}/x/{id}" it replaces everything
            // from the first "{" to the last "}", giving "h/VALUE". The scope value is a
            // replacement string, so any "$" or "\" in it is read specially. A null baseUrl throws
            // here, but only when the scope is PATH.
            baseUrl = builder.baseUrl.replaceFirst("\\{.*\\}", scope.getValue());
        } else {
            baseUrl = builder.baseUrl;
        }
        ScreenOrientation screenOrientation = builder.screenOrientation;
        // Orientation defaults to USER when the builder sets none.
        floxConfiguration.setScreenOrientation(screenOrientation != null ? screenOrientation : ScreenOrientation.USER);
    }

    /**
     * Serves as the no-op permissions handler returned by getPermissionsListener.
     */
    private static void onPermissionsResult(String[] permissions, int[] grantResults) {

    }

    private boolean isSameActivity(AppCompatActivity appCompatActivity, String id) {
        // True only when the activity is a FloxActivity whose flox id equals id; a null id always
        // gives false.
        return appCompatActivity instanceof FloxActivity
                && id != null
                && id.equals(((FloxActivity) appCompatActivity).getFloxId());
    }

    private AppCompatActivity getAppCompatActivity(Context context) {
        // Returns null for contexts that are not an AppCompatActivity, such as an application
        // context.
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        }
        return null;
    }

    @Deprecated(forRemoval = true)
    public Context getContext() {
        return context;
    }

    public Context getCurrentContext() {
        return context;
    }

    public String getFirstAnimationScreenType() {
        return firstAnimationScreenType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public FloxSerializer getAnalyticsInfo() {
        // A new serializer is built on each call from the id and the event and brick data type
        // maps.
        return new FloxSerializer(getId(), floxConfiguration.getEventDataTypes(), floxConfiguration.getBrickDataTypes());
    }

    public String getModuleName() {
        return floxConfiguration.getFloxModule();
    }

    public PermissionsResultListener getPermissionsListener(int requestCode) {
        // The stored listener is returned only when its request code matches. Otherwise, or when
        // none is stored, a listener is returned that does nothing.
        if (requestCode != requestCodePermissions || requestPermissionsListener == null) {
            return (permissions, grantResults) -> onPermissionsResult(permissions, grantResults);
        }
        return requestPermissionsListener;
    }

    /**
     * Method to dispatch notifications
     *
     * @param notifications notifications
     * @param context       context handed to each notification performer
     */
    void dispatchNotifications(List<FloxEvent> notifications, NotificationContext context) {
        // A null list is ignored, and every notification receives the same NotificationContext.
        if (notifications != null) {
            EventDispatcher dispatcher = floxConfiguration.getEventDispatcher();
            for (FloxEvent notification : notifications) {
                dispatcher.dispatchNotification(this, notification, context);
            }
        }
    }

    public void dispatchEvent(FloxEvent event) {
        // A null event reaches the dispatcher, which reports it and does nothing.
        floxConfiguration.getEventDispatcher().dispatchEvent(this, event);
    }

    public void dispatchEvents(List<FloxEvent> events) {
        if (events == null) {
            return;
        }

        for (FloxEvent event : events) {
            dispatchEvent(event);
        }
    }

    public void dispatchEventWithHandler(FloxEvent event, PerformerCallback handler) {
        floxConfiguration.getEventDispatcher().dispatchWithHandler(this, event, handler);
    }

    public void loadFragment(FloxBrick floxBrick, Bundle arguments) {
        Class<? extends Fragment> fragmentClass = getFragmentClass(floxBrick.getUiType());
        AppCompatActivity activity = getActivity();
        // Nothing happens if the brick's UI type has no fragment class or the context is not an
        // AppCompatActivity.
        if (fragmentClass != null && activity != null) {
            Fragment fragment = ReflectionUtils.newInstance(fragmentClass);
            Object data = floxBrick.getData();
            fragment.setArguments(arguments);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // The brick id becomes the fragment tag, and replace removes whatever fragment already
            // sits in the chosen container.
            fragmentManager.beginTransaction()
                    .replace(getContainerId(activity, data), fragment, floxBrick.getId())
                    .commit();
        }
    }

    int getContainerId(AppCompatActivity activity, Object data) {
        // The root content view is used unless the brick data is Identifiable and a view under it
        // has a tag equal to that id. Example: data id "cart" with a view tagged "cart" whose id
        // is 42 gives container 42.
        int containerId = android.R.id.content;
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        View viewById = null;

        if (data instanceof Identifiable) {
            viewById = contentView.findViewWithTag(((Identifiable) data).getId());
        }

        if (viewById != null) {
            containerId = viewById.getId();
        }
        return containerId;
    }

    public void updateContext(Context context) {
        // The tracker is touched only when the context actually changes. A tracker rebuilt here
        // gets module, context and crash context, but not the flox id or track module.
        if(this.context != context) {
            this.context = context;

            if (tracker == null) {
                tracker = new FloxNavigationHelper();
                ((FloxNavigationHelper) tracker).setModule(getModuleName());
                ((FloxNavigationHelper) tracker).setContext(context);
                ((FloxNavigationHelper) tracker).setCrashContext(getCrashContext());
                floxConfiguration.setIntentFactory(tracker);
            } else {
                ((FloxNavigationHelper) tracker).setContext(context);
            }
        }

        // This block runs on every call. After the branch above, the intent factory is normally
        // the same object as the tracker, so it just receives the context again. The cast throws
        // if any other factory type was installed.
        FloxNavigationHelper navigationHelper = (FloxNavigationHelper) floxConfiguration.getIntentFactory();
        if (navigationHelper == null) {
            navigationHelper = new FloxNavigationHelper();
            navigationHelper.setModule(getModuleName());
            navigationHelper.setContext(context);
            navigationHelper.setCrashContext(getCrashContext());
            floxConfiguration.setIntentFactory(navigationHelper);
        } else {
            navigationHelper.setContext(context);
        }
    }

    public void finishFirstLoad() {
        final AppCompatActivity activity = getAppCompatActivityDeprecated();
        // Finishes the activity only on a first load and only if it is the FloxActivity that
        // carries this Flox's id.
        if (isFirstLoad() && isSameActivity(activity, getId())) {
            activity.finish();
        }
    }

    public Class<? extends Fragment> getFragmentClass(String identifier) {
        return identifier == null ? null : floxConfiguration.getFragmentClass(identifier);
    }

    public String getId() {
        return id;
    }


    public void registerBricks(List<FloxBrick> bricks) {
        // A null list throws here, unlike dispatchEvents.
        for (FloxBrick updatedBrick : bricks) {
            if (updatedBrick.getData() == null) {
                // For bricks without data, a view is built only for its binding and observer side
                // effects; the View returned is discarded. The data is then copied into the
                // matching brick in the tree.
                createView(updatedBrick);
            }
            brickDataSource.updateBrickData(updatedBrick);
        }
    }

    public void addChildBricks(String parentId, List<FloxBrick> bricks) {
        brickDataSource.addBricksToBrick(parentId, bricks);
    }

    public void setRootBricks(List<FloxBrick> bricks) {
        brickDataSource.setRootBricks(bricks);
    }

    public void bindBrick(View brickView, FloxBrick updatedBrick) {
        floxConfiguration.getBrickViewFactory().bindBrick(this, brickView, updatedBrick);
    }

    public void attachBricks(List<FloxBrick> bricks) {
        brickDataSource.attachBricks(bricks);
    }

    public NavigationHelper getTrackerFor(Context context) {
        // The context argument is ignored, and the same tracker is returned for every caller.
        return tracker;
    }

    public View createView(FloxBrick floxBrick) {
        return floxConfiguration.getBrickViewFactory().createView(this, floxBrick);
    }

    public View createViewByType(String type) {
        return floxConfiguration.getBrickViewFactory().createViewByType(this, type);
    }

    public void setCurrentBrick(String currentBrick) {
        brickDataSource.setCurrentBrick(currentBrick);
    }

    public String getLoadingContainerBrick() {
        return brickDataSource.getLoadingContainerBrick();
    }

    public NotificationHandler getNotificationHandler() {
        return notificationHandler;
    }

    public AppCompatActivity getActivity() {
        return getAppCompatActivity(context);
    }

    public Scope getScope() {
        return scope;
    }

    public FloxStorage getStorage() {
        return storage;
    }

    public Map<String, Class<?>> getViewClasses() {
        // A copy is returned, so callers cannot change the configuration's type map.
        return new HashMap<>(floxConfiguration.getBrickDataTypes());
    }

    public Map<String, Class<?>> getEventClasses() {
        return new HashMap<>(floxConfiguration.getEventDataTypes());
    }

    public String getTrackModule() {
        return trackModule;
    }

    public boolean isFirstLoad() {
        return firstLoad.get();
    }

    public boolean hasPerformer(FloxEvent event) {
        return floxConfiguration.getEventDispatcher().hasPerformer(event);
    }

    public void clearPermissionsListener() {
        requestPermissionsListener = null;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad.set(firstLoad);
    }

    void configureActionBar() {
        floxConfiguration.getScreenOrientation().configure(getAppCompatActivityDeprecated());
    }

    void setTracker(NavigationHelper tracker) {
        // Replaces only the tracker; the configuration's intent factory is left as it was.
        this.tracker = tracker;
    }

    @Override
    public String toString() {
        return "Flox{" +
                "floxConfiguration=" + floxConfiguration +
                ", brickDataSource=" + brickDataSource +
                ", storage=" + storage +
                ", baseUrl='" + baseUrl + '\'' +
                ", firstLoad=" + firstLoad +
                ", notificationHandler=" + notificationHandler +
                ", scope=" + scope +
                ", accessToken='" + accessToken + '\'' +
                ", trackModule='" + trackModule + '\'' +
                ", crashContext='" + crashContext + '\'' +
                ", firstAnimationScreenType='" + firstAnimationScreenType + '\'' +
                ", requestPermissionsListener=" + requestPermissionsListener +
                ", requestCodePermissions=" + requestCodePermissions +
                '}';
    }

    public void setLoadingContainerBrick(String loadingContainerBrick) {
        brickDataSource.setLoadingContainerBrick(loadingContainerBrick);
    }

    public FloxBrick getBrick(String currentBrick) {
        return brickDataSource.findBrick(currentBrick);
    }

    public ActionBarDelegate getActionBarDelegate() {
        return floxConfiguration.getActionBarDelegate();
    }

    @Deprecated
    public AppCompatActivity getAppCompatActivityDeprecated() {
        // Throws ClassCastException when the context is not an AppCompatActivity, unlike
        // getActivity, which returns null.
        return (AppCompatActivity) context;
    }

    public Class<? extends Activity> getActivityClass(String identifier) {
        return identifier == null ? null : floxConfiguration.getActivityClass(identifier);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getCrashContext() {
        return crashContext;
    }

    public String getCurrentBrick() {
        return brickDataSource.getCurrentBrick();
    }

    /**
     * The fields are package-private and are read directly by the Flox constructor.
     */
    public static class FloxBuilder {
        FloxConfiguration floxConfiguration;
        BrickDataSource brickDataSource;
        String id;
        FloxStorage storage;
        String baseUrl;
        Context context;
        NotificationHandler notificationHandler;
        ScreenOrientation screenOrientation;
        String accessToken;
        Scope scope;
        String trackModule;
        String crashContext;
        String firstAnimationScreenType;
        Activity activity;

        public FloxBuilder(AppCompatActivity activity, String module) {
            this.activity = activity;
            // The activity is stored before initialize runs, so the registrars already see a
            // builder holding it.
            initialize(module);
        }

        private void initialize(String module) {
            // The configuration must exist before the registrars run, because registerPerformer
            // and registerView write into it.
            floxConfiguration = new FloxConfiguration();
            storage = new FloxStorage();
            floxConfiguration.setFloxModule(module);
            brickDataSource = new BrickDataSource();
            notificationHandler = new NotificationHandler();
            EventPerformerRegistrar.registerEventPerformers(this);
            BrickViewBuilderRegistrar.registerBrickViewBuilders(this);
        }

        public FloxBuilder registerPerformer(String type, Class<? extends BasePerformer> clazz, Class eventDataClass) {
            // The performer is appended to the type's list, while the event data class overwrites
            // any earlier entry for the same type.
            floxConfiguration.getEventDispatcher().registerPerformer(type, clazz);
            floxConfiguration.getEventDataTypes().put(type, eventDataClass);
            return this;
        }

        public FloxBuilder registerView(String type, Class<? extends BrickViewBuilder> builder,
                                        Class brickDataClass) {
            // A duplicate view type throws here, before the data class is recorded.
            floxConfiguration.getBrickViewFactory().registerBuilder(type, builder);
            floxConfiguration.getBrickDataTypes().put(type, brickDataClass);
            return this;
        }

        public <T> FloxBuilder registerData(String type, Class<T> dataType) {
            floxConfiguration.getBrickDataTypes().put(type, dataType);
            return this;
        }

        public FloxBuilder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public FloxBuilder setCrashContext(String crashContext) {
            this.crashContext = crashContext;
            return this;
        }

        public FloxBuilder setScreenOrientation(ScreenOrientation screenOrientation) {
            this.screenOrientation = screenOrientation;
            return this;
        }

        public Flox build() {
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            // The id is the module name followed by a yyyyMMdd_HHmmss stamp. Two builds of the
            // same module within one second therefore get the same id.
            id = floxConfiguration.getFloxModule() + timestamp;
            Flox flox = new Flox(this);
            // Every Flox built is stored in the cache before being returned.
            FloxCache.getInstance().saveFlox(flox);
            return flox;
        }
    }
}
