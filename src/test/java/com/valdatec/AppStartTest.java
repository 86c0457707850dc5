package com.valdatec;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The start command (tools/start.sh) and the test of the start: Robolectric creates MainApplication
 * from the manifest (as TestMainApplication, which creates the start-up provider first), this opens as
 * a device does (Screens) the manifest's launcher activity, or the activity that the manifest resolves
 * for the deep link or class given as -Dstart.target, runs the main looper until idle, prints each shown
 * view's id name and text and the process lifecycle's state, and saves a PNG of the screen. The stand-in
 * servers of stubs/ run meanwhile (StandIns); a screen that opens another (a link catcher, a redirect) is
 * followed to the screen it opens, and a link it hands outside the app is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @ClassRule
    public static final StandIns STAND_INS = new StandIns();

    @Test
    public void startsTheAppAndShowsAScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // The device is online: the stand-in servers answer on this machine.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        // It has a screen lock (a PIN, no fingerprint), which the screens that ask for it confirm.
        KeyguardManager keyguard = RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class);
        shadowOf(keyguard).setIsDeviceSecure(true);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        Activity activity = settle(Screens.open(Robolectric.buildActivity(activityClass(target()), intent(target()))));
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            String app = RuntimeEnvironment.getApplication().getPackageName();
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            boolean own = info != null && info.activityInfo.packageName.equals(app);
            boolean outside = !own && (next.getComponent() != null ? !next.getComponent().getPackageName().equals(app) : !app.equals(next.getPackage()));
            System.out.println((own ? "opened " : outside ? "handed outside the app: " : "no screen of the app answers ") + next.toUri(0));
            if (!own) {
                break;
            }
            activity = settle(Screens.open(Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), next)));
        }
        View root = activity.getWindow().getDecorView();
        System.out.println((activity.isFinishing() ? "closed " : "screen of ") + activity.getClass().getName());
        print(root, "");
        File png = new File(System.getProperty("start.png", "target/screen.png"));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
        Lifecycle.State process = ProcessLifecycleOwner.get().getLifecycle().getCurrentState();
        System.out.println("process lifecycle " + process);
        assertTrue(activity.isFinishing() || activity.getWindow().getDecorView().isShown() && process == Lifecycle.State.RESUMED);
    }

    /** Runs the main looper while the screen's requests answer: until it closes or opens another, for 3 s at most. */
    private static Activity settle(Activity activity) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 3_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (!activity.isFinishing() && shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline);
        return activity;
    }

    private static String target() {
        return System.getProperty("start.target", "");
    }

    private static Intent intent(String target) {
        if (target.contains(":")) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(target)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        }
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String target) throws ClassNotFoundException {
        if (!target.isEmpty() && !target.contains(":")) {
            return (Class<? extends Activity>) Class.forName(target);
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent(target), 0);
        assertNotNull("no activity in the manifest for " + (target.isEmpty() ? "the launcher" : target), info);
        return (Class<? extends Activity>) Class.forName(info.activityInfo.name);
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException unnamed) {
            return String.valueOf(view.getId());
        }
    }
}
