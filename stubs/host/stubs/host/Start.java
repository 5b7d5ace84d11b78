/*
 * Host part (Robolectric stands in for the Android device): starts the demo app as a user would.
 * Run through stubs/start, not part of the test suite. The app (GameApplication) and the activity
 * come from the app's own manifest; activities that the app starts are started in turn; taps go
 * to the window or dialog on top; at the end the screen's texts are printed and a PNG is saved.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private Activity front;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] server stand-in at " + AppHost.startServer(app));
        // the device's user has allowed what the app asks for
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, name.contains(".") ? name : "com.selnovex.sdk.channel.demo." + name);
        }
        open(intent);
        run(3000);
        String taps = System.getProperty("start.taps", "").trim();
        for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\|")) {
            System.out.println("[start] tap " + tap + (tap(tap.trim()) ? "" : " : not found"));
            run(3000);
        }
        Dialog dialog = topDialog();
        System.out.println("[start] activity in front: " + front.getClass().getName());
        System.out.println("[start] window texts: " + texts(front.getWindow().getDecorView(), new ArrayList<>()));
        if (dialog != null) {
            System.out.println("[start] dialog texts: " + texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
        }
        File png = new File(System.getProperty("start.dir", "target"), "start-" + front.getClass().getSimpleName() + ".png").getAbsoluteFile();
        save(front.getWindow().getDecorView(), dialog == null ? null : dialog.getWindow().getDecorView(), png);
        System.out.println("[start] screen saved to " + png);
        StandInServer.stop();
    }

    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        front = Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for the given time, starting the activities the app starts. */
    private void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(front).getNextStartedActivity();
            }
            if (next != null) {
                String target = next.getComponent() == null ? "" : next.getComponent().getClassName();
                try {
                    System.out.println("[start] starting " + target);
                    open(next);
                } catch (ClassNotFoundException e) {
                    System.out.println("[start] hand-off to another program: " + next);
                }
            }
        }
    }

    private Dialog topDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private boolean tap(String what) {
        Dialog dialog = topDialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : front.getWindow().getDecorView();
        View view = find(root, what);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view != null && view.performClick();
    }

    private View find(View view, String what) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() != View.NO_ID && what.equals(idName(view))
                || view instanceof TextView && what.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof WebView) {
            out.add("[web page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The window, and the dialog on top of it in the middle, dimmed behind. */
    private void save(View window, View dialog, File png) throws Exception {
        int width = Math.max(window.getWidth(), 1);
        int height = Math.max(window.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        window.draw(canvas);
        if (dialog != null) {
            canvas.drawColor(0x99000000);
            canvas.translate((width - dialog.getWidth()) / 2f, (height - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
