/*
 * Drives the app under Robolectric the way the game engine and a person would. run reads the
 * script, substitutes the previous result and hands each line to execute. After every line it
 * settles the main looper and prints new toasts and pay logs. The activities deque is the app's
 * back stack: follow pushes the activities the app starts, pops finished ones, hands back their
 * results and answers permission requests. An activity started outside the app is only recorded,
 * so a later result line can answer it. Script method calls go through invoke, which picks an
 * overload by counting words and converts them to parameter types.
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.synefen.entry.SplashActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

import testhost.AppTest;
import testhost.Screen;

/**
 * The start: does the game engine's part. It starts the launcher activity, lets the splash pass
 * (shot lines at the top of the script picture the splash first), then runs the script named by
 * -Dscript, one command a line, printing what each returns:
 * call METHOD [ARG...], static CLASS METHOD [ARG...], object CLASS [METHOD [ARG...]] (an object made
 * by class name on first use), tap ID, type ID TEXT, back, key KEYCODE,
 * wait MS, shot FILE.png, server LINE (a command to the stand-in server), restart (the plugin's
 * session in memory goes, as on the app's next start), camera TEXT (the camera sees a QR code of
 * TEXT), result OK|CANCEL [URI] (the app outside answers the last request for a result; a camera
 * writes its picture), device battery|location|open ... (what the device does by itself), channelpay off (as
 * a build whose channel config names no channel pay). The person allows every permission asked for. "$_" in a line stands for the previous result. The last argument takes the rest of the line; a Context parameter gets
 * the current activity and takes no argument. Lines starting with # are skipped.
 * Run: mvn -q test -Dtest=UnityHost -Dscript=FILE
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class UnityHost extends AppTest {
    /**
     * Back stack with the current activity on top. The splash activity is pushed first, and follow
     * never pops the last remaining activity.
     */
    private final Deque<Activity> activities = new ArrayDeque<>();
    /**
     * How many toasts have been printed so far; compared with ShadowToast's running count to find
     * new ones.
     */
    private int toastsSeen;
    /**
     * Last non-null result, substituted for "$_". A command that returns null leaves it unchanged.
     */
    private String last = "";
    /**
     * The activity that receives the answer of the next result line. follow sets it when an
     * outside app is started for a result, and the result line clears it.
     */
    private Activity waitingForResult;
    /**
     * In-app activities started for a result, each with its request, so the result can be passed
     * back when they finish. Keyed by identity.
     */
    private final Map<Activity, ShadowActivity.IntentForResult> askedForResult = new IdentityHashMap<>();
    /**
     * The outside request that the next result line answers. Its intent is also checked for a
     * camera output URI.
     */
    private ShadowActivity.IntentForResult resultRequest;
    /**
     * Permission requests already allowed, tracked by identity, because the shadow keeps returning
     * the same last request every time it is asked.
     */
    private final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());

    private static void say(String text) {
        System.out.println("UnityHost> " + text);
    }

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script");
        if (script == null) {
            throw new IllegalArgumentException("give the script: -Dscript=FILE");
        }
        List<String> lines = Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
        // The launcher activity is created, started and resumed before any script line runs.
        activities.push(start(Robolectric.buildActivity(SplashActivity.class)));
        say("started " + SplashActivity.class.getName());
        boolean splashPassed = false;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The splash gets its time just before the first line that is not a shot. The main
            // looper clock moves 4 s, so shot lines placed first picture the splash itself.
            if (!splashPassed && !line.startsWith("shot ")) {
                ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
                settle();
                splashPassed = true;
            }
            // Substituted before echoing, so the printed line shows the value actually used.
            line = line.replace("$_", last);
            say(line);
            try {
                String result = execute(line);
                if (result != null) {
                    say("-> " + result);
                    last = result;
                }
            } catch (Throwable t) {
                // Reflective calls wrap the real error in an InvocationTargetException, so its
                // cause is printed. The script then goes on with the next line.
                Throwable cause = t.getCause() != null ? t.getCause() : t;
                say("!! " + cause);
            }
            // Every line, even one that failed, is followed by a settle and a toast check, so the
            // work it started runs and is printed before the next line.
            settle();
            toasts();
        }
    }

    /**
     * One instance per class name for the whole run, so later object lines call methods on the
     * same object.
     */
    private final java.util.Map<String, Object> objects = new java.util.HashMap<>();

    private String execute(String line) throws Exception {
        // Only the first word is the command; rest keeps its inner spaces for commands whose last
        // argument is free text.
        String[] parts = line.split("\\s+", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "call": {
                // Unity calls the methods of its own activity
                Activity game = UnityPlayer.currentActivity != null ? UnityPlayer.currentActivity : current();
                // Methods are searched on the activity's class and all its superclasses, private
                // ones included.
                return invoke(game.getClass(), game, rest);
            }
            case "static": {
                String[] cls = rest.split("\\s+", 2);
                // A null target limits invoke to static methods.
                return invoke(Class.forName(cls[0]), null, cls.length > 1 ? cls[1] : "");
            }
            case "object": {
                // Unity's AndroidJavaObject: made by class name on first use, then its methods called
                String[] cls = rest.split("\\s+", 2);
                if (!objects.containsKey(cls[0])) {
                    // Needs a public no-argument constructor.
                    objects.put(cls[0], Class.forName(cls[0]).getConstructor().newInstance());
                }
                Object target = objects.get(cls[0]);
                // With only a class name, the line just makes the object and returns nothing.
                return cls.length > 1 ? invoke(target.getClass(), target, cls[1]) : null;
            }
            case "tap":
                Screen.tap(current(), rest);
                return null;
            case "type": {
                String[] args = rest.split("\\s+", 2);
                Screen.type(current(), args[0], args.length > 1 ? args[1] : "");
                return null;
            }
            case "back": {
                Dialog dialog = topDialog();
                if (dialog != null) {
                    // the key goes through the dialog as on a device: its onKeyDown, then onBackPressed
                    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else {
                    // With no dialog shown, only onBackPressed runs; the activity's onKeyDown is
                    // not involved.
                    current().onBackPressed();
                }
                return null;
            }
            case "key": {
                // Accepts a number or a key name without its prefix: "DPAD_DOWN" becomes
                // KEYCODE_DPAD_DOWN.
                int code = rest.matches("\\d+") ? Integer.parseInt(rest) : KeyEvent.keyCodeFromString("KEYCODE_" + rest);
                // as the system does: through the top-most window's callback
                Dialog dialog = topDialog();
                Window window = dialog != null ? dialog.getWindow() : current().getWindow();
                for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    // Sent through the window callback, so the dialog or activity sees the key as
                    // on a device. DOWN and UP carry the current uptime.
                    boolean handled = window.getCallback().dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, code, 0));
                    int direction = focusDirection(code);
                    View focused = window.getDecorView().findFocus();
                    // what the view root does with an arrow key nobody took: move the focus
                    if (!handled && action == KeyEvent.ACTION_DOWN && direction != 0) {
                        View next = focused != null ? focused.focusSearch(direction) : null;
                        if (next != null) {
                            next.requestFocus(direction);
                        } else if (focused == null) {
                            // When nothing has focus yet, the first unhandled arrow only asks the
                            // decor view to take focus, searching downward.
                            window.getDecorView().requestFocus(View.FOCUS_DOWN);
                        }
                    }
                }
                View now = window.getDecorView().findFocus();
                // Reports the view that holds focus after both events: by resource entry name when
                // it has an id, otherwise by class name. Returns null when nothing is focused.
                return now == null ? null : "focus on " + (now.getId() > 0 ? now.getResources().getResourceEntryName(now.getId()) : now.getClass().getSimpleName());
            }
            case "wait":
                // Advances in 50 ms steps of both real sleep and looper time, rounding up: "wait
                // 120" runs three steps, or 150 ms. New activities and toasts are followed at
                // every step.
                for (long waited = 0, total = Long.parseLong(rest); waited < total; waited += 50) {
                    Thread.sleep(50);
                    ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                    follow();
                    toasts();
                }
                return null;
            case "result": {
                // the app outside answers the last request for a result: OK or CANCEL, with a URI
                String[] args = rest.split("\\s+", 2);
                // A second word becomes the result's data URI; without it the result carries no
                // data.
                Intent data = args.length > 1 ? new Intent().setData(Uri.parse(args[1])) : null;
                if (data != null && data.getData().getScheme() == null) {
                    // a gallery answers with its own content URI, the file's path in its DATA column
                    data.setData(Uri.parse("content://gallery/images/" + args[1].hashCode()));
                    String path = new java.io.File(args[1]).getAbsolutePath();
                    // The cursor always has a first row and answers every column with the absolute
                    // path.
                    shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(data.getData(), new org.robolectric.fakes.BaseCursor() {
                        @Override public boolean moveToFirst() { return true; }
                        @Override public int getColumnIndexOrThrow(String column) { return 0; }
                        @Override public String getString(int column) { return path; }
                        @Override public void close() { }
                    });
                }
                // Needs an earlier line to have started an outside activity for a result;
                // otherwise resultRequest is null and run prints the error.
                Uri output = resultRequest.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (output != null && args[0].equals("OK")) {
                    // a camera writes its picture where it was asked to
                    Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                    picture.eraseColor(0xff4caf50);
                    try (java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                }
                // Delivered with the original request intent, so the activity sees the request
                // code it asked with. Any word but OK gives RESULT_CANCELED.
                shadowOf(waitingForResult).receiveResult(resultRequest.intent,
                        args[0].equals("OK") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                waitingForResult = null;
                return null;
            }
            case "device":
                // All remaining words are split here: "device battery 50 100 2" passes level 50,
                // scale 100, and 2 unchanged as the status.
                return device(rest.split("\\s+"));
            case "camera":
                Screen.showToCamera(rest);
                return null;
            case "channelpay":
                // "channelpay off": as a build whose channel config names no channel pay (the vendor's gateway pays)
                ((Map<?, ?>) org.robolectric.util.ReflectionHelpers.getField(com.valrito.pay.virtual.ComponentFactory.getInstance(), "supportedComponents")).clear();
                return null;
            case "restart":
                restart();
                return null;
            case "server":
                return server.command(rest);
            case "shot":
                shot(rest);
                // Returns the file name, so "$_" can refer to the picture just taken.
                return rest;
            default:
                throw new IllegalArgumentException("unknown command " + parts[0]);
        }
    }

    /**
     * As on the app's next start: the plugin's session in memory is gone, what it saved stays.
     */
    private void restart() throws Exception {
        Class<?> core = Class.forName("com.torrero.ysdk.plugin.SDKCoreImpl");
        // Only the singleton's initInfo field is cleared; its other fields and anything written to
        // storage stay.
        org.robolectric.util.ReflectionHelpers.setField(core.getMethod("getInstance").invoke(null), "initInfo", null);
    }

    /**
     * What the device does by itself: "battery LEVEL SCALE STATUS" (its sticky broadcast),
     * "location LAT LON" (the last known fix of GPS and network), "open URI" (a link opens the game).
     */
    private String device(String[] args) {
        Context app = RuntimeEnvironment.getApplication();
        switch (args[0]) {
            case "battery":
                // Sticky, so a receiver registered later still gets the latest values. All three
                // words must parse as integers.
                app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", Integer.parseInt(args[1]))
                        .putExtra("scale", Integer.parseInt(args[2])).putExtra("status", Integer.parseInt(args[3])));
                return null;
            case "location": {
                LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
                // Both providers are switched on and get the same fix, so code that asks either
                // one sees it.
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    Location fix = new Location(provider);
                    fix.setLatitude(Double.parseDouble(args[1]));
                    fix.setLongitude(Double.parseDouble(args[2]));
                    fix.setTime(System.currentTimeMillis());
                    shadowOf(manager).setProviderEnabled(provider, true);
                    shadowOf(manager).simulateLocation(fix);
                }
                return null;
            }
            case "open":
                Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(args[1]));
                // Delivered straight to onNewIntent of Unity's current activity by reflection,
                // because the method is protected; that activity must exist.
                ReflectionHelpers.callInstanceMethod(Activity.class, UnityPlayer.currentActivity, "onNewIntent",
                        ReflectionHelpers.ClassParameter.from(Intent.class, link));
                return null;
            default:
                throw new IllegalArgumentException("unknown device command " + args[0]);
        }
    }

    /**
     * Maps only the four D-pad arrows; 0 means the key moves no focus.
     */
    private static int focusDirection(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            default:
                return 0;
        }
    }

    /** Runs what is due on the main thread and gives background work a moment, then follows new activities. */
    private void settle() throws InterruptedException {
        // Five rounds of running due main-thread work, with a 20 ms real pause between them, give
        // background threads time to post back. The last idle runs what they posted.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        follow();
    }

    /** Prints what a person would read in a toast shown since the last look. */
    private void toasts() {
        int count = ShadowToast.shownToastCount();
        if (count > toastsSeen) {
            // Three new toasts, for example, print the newest text followed by "(and 2 before
            // it)"; the earlier texts themselves are not printed.
            say("toast: " + ShadowToast.getTextOfLatestToast() + (count - toastsSeen > 1 ? " (and " + (count - toastsSeen - 1) + " before it)" : ""));
            toastsSeen = count;
        }
        // the pay results the game's activity logs (it passes on only a paid one)
        List<org.robolectric.shadows.ShadowLog.LogItem> logs = org.robolectric.shadows.ShadowLog.getLogsForTag("STV_SDK");
        // logsSeen indexes into the tag's full log list, so each matching line is printed once.
        for (; logsSeen < logs.size(); logsSeen++) {
            if (logs.get(logsSeen).msg.startsWith("synefenSDK:status:")) {
                say("log: " + logs.get(logsSeen).msg);
            }
        }
    }

    private int logsSeen;

    /** Starts the activities of this app that were asked for, and drops the finished ones. */
    private void follow() {
        // Permissions are answered first, so activities waiting on them can proceed before new
        // starts are read.
        allowPermissions();
        List<Intent> started = new ArrayList<>();
        Set<Intent> forResult = Collections.newSetFromMap(new IdentityHashMap<>());
        Map<Intent, ShadowActivity.IntentForResult> requests = new IdentityHashMap<>();
        for (Activity a : activities) {
            // Drains each activity's queue of started intents. A request code of 0 or more marks a
            // start for a result; plain starts record a negative one.
            for (ShadowActivity.IntentForResult i; (i = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
                started.add(i.intent);
                if (i.requestCode >= 0) {
                    forResult.add(i.intent);
                    requests.put(i.intent, i);
                }
            }
        }
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Intents are compared by identity, so one already taken from an activity's queue is
            // not added twice.
            if (!started.contains(i)) {
                started.add(i);
            }
        }
        for (Intent intent : started) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            // An intent that resolves to no activity, or to another package, counts as outside the
            // app.
            if (info == null || !info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                // The permission dialog's intent is skipped without a message, since
                // allowPermissions answers it.
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                    say("started outside the app: " + intent);
                    if (forResult.contains(intent)) {
                        // Robolectric does not keep which activity asked; in this app it is the game's
                        waitingForResult = UnityPlayer.currentActivity;
                        resultRequest = requests.get(intent);
                    }
                }
                continue;
            }
            // A launcher intent while the stack is not empty brings the app forward instead of
            // making a second splash.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && !activities.isEmpty()) {
                say("the app comes to the front");
                continue;
            }
            try {
                Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                // The new activity is built with the intent that started it and becomes the
                // current one.
                activities.push(start(Robolectric.buildActivity(cls, intent)));
                if (forResult.contains(intent)) {
                    askedForResult.put(activities.peek(), requests.get(intent));
                }
                say("started " + cls.getName());
            } catch (ClassNotFoundException e) {
                say("!! no class " + info.activityInfo.name);
            }
        }
        // Pops only from the top and never the last activity, so a finished activity under a live
        // one stays until everything above it is gone.
        while (activities.size() > 1 && activities.peek().isFinishing()) {
            Activity done = activities.pop();
            // as Android does: a finishing activity is destroyed, and its window goes
            controllers.remove(done).pause().stop().destroy();
            say("finished " + done.getClass().getName());
            // A result is handed back only for activities this method started for a result.
            ShadowActivity.IntentForResult request = askedForResult.remove(done);
            if (request != null) {
                // its result goes back to the game's activity, which asked for it
                shadowOf(UnityPlayer.currentActivity).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
        }
    }

    /** The person taps "Allow" on each permission request. */
    private void allowPermissions() {
        for (Activity a : activities) {
            ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
            // answered.add returns false for a request seen before, so each request is granted and
            // reported once. Only each activity's last request is looked at.
            if (request != null && answered.add(request)) {
                // Grants in the application so later permission checks pass.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                say("allowed " + Arrays.toString(request.requestedPermissions));
                // Calls back with a zero-filled array, and zero is PERMISSION_GRANTED, so each
                // permission counts as granted.
                a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
        }
    }

    private final Map<Activity, ActivityController<? extends Activity>> controllers = new IdentityHashMap<>();

    private Activity start(ActivityController<? extends Activity> controller) {
        // setup drives the activity through create, start and resume until it is visible. The
        // controller is kept so follow can later pause, stop and destroy it.
        controllers.put(controller.setup().get(), controller);
        return controller.get();
    }

    private Activity current() {
        return activities.peek();
    }

    private Dialog topDialog() {
        return Screen.topDialog();
    }

    /** Draws the app's windows bottom-most first, each where the window manager would put it. */
    private void shot(String file) throws Exception {
        View root = current().getWindow().getDecorView();
        // Sized to the current activity's decor view, but at least 1x1, because createBitmap
        // rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<View> windows = Screen.windows(current());
        Collections.reverse(windows);
        Rect screen = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (View window : windows) {
            if (window.getWidth() == 0 || window.getHeight() == 0) {
                // A window never laid out is measured within the screen and placed at its origin,
                // so it has a size to draw.
                window.measure(View.MeasureSpec.makeMeasureSpec(screen.width(), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(screen.height(), View.MeasureSpec.AT_MOST));
                window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            }
            Rect at = new Rect();
            if (window.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
                // Gravity 0 is treated as top-left; the window's x and y are offsets from that
                // gravity.
                Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.LEFT : lp.gravity, window.getWidth(), window.getHeight(), screen, lp.x, lp.y, at);
            } else {
                // Views without window params are centred: a 300x200 view on a 640x360 bitmap is
                // drawn from (170, 80).
                Gravity.apply(Gravity.CENTER, window.getWidth(), window.getHeight(), screen, at);
            }
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG at quality 100; a relative file name resolves against the test run's working
            // directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Calls the named method, as Unity's AndroidJavaObject.Call does, with the words converted to its parameter types. */
    private String invoke(Class<?> cls, Object target, String args) throws Exception {
        String[] nameAndArgs = args.split("\\s+", 2);
        String name = nameAndArgs[0];
        String rest = nameAndArgs.length > 1 ? nameAndArgs[1] : "";
        // Counts every word, even though the last parameter may later take several.
        int words = rest.isEmpty() ? 0 : rest.split("\\s+").length;
        List<Method> candidates = new ArrayList<>();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Without a target only static methods qualify. Walking up the superclasses also
                // finds inherited and private methods.
                if (m.getName().equals(name) && (target != null || Modifier.isStatic(m.getModifiers()))) {
                    candidates.add(m);
                }
            }
        }
        // Overloads whose count of word-taking parameters is nearest the word count are tried
        // first. For "pay 100 gold", pay(int, String) at distance 0 comes before pay(String) at
        // distance 1. Ties keep the order of discovery, subclass first, because the sort is
        // stable.
        candidates.sort((a, b) -> Math.abs(wordParams(a) - words) - Math.abs(wordParams(b) - words));
        for (Method m : candidates) {
            Object[] values = convert(m.getParameterTypes(), rest);
            if (values != null) {
                m.setAccessible(true);
                Object result = m.invoke(target, values);
                // Non-void results are printed with String.valueOf, so a null return shows as
                // "null". A void method gives null, which leaves "$_" unchanged.
                return m.getReturnType() == void.class ? null : String.valueOf(result);
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " taking: " + rest);
    }

    private static int wordParams(Method m) {
        return wordParams(m.getParameterTypes());
    }

    private static int wordParams(Class<?>[] types) {
        int n = 0;
        for (Class<?> type : types) {
            // Context parameters are filled with the current activity, so they take no word.
            n += Context.class.isAssignableFrom(type) ? 0 : 1;
        }
        return n;
    }

    private Object[] convert(Class<?>[] types, String rest) {
        int n = wordParams(types);
        // Splits into at most n words, so the last parameter takes the rest of the line: "hello
        // big world" for two String parameters gives "hello" and "big world".
        String[] words = n == 0 ? new String[0] : rest.split("\\s+", n);
        // Too few words, or words left over for a method without word parameters, rule this
        // overload out.
        if ((n == 0 && !rest.isEmpty()) || (n > 0 && words.length != n)) {
            return null;
        }
        Object[] values = new Object[types.length];
        int w = 0;
        try {
            for (int i = 0; i < types.length; i++) {
                Class<?> t = types[i];
                if (Context.class.isAssignableFrom(t)) {
                    values[i] = current();
                    continue;
                }
                String word = words[w++];
                if (t == String.class) {
                    values[i] = word;
                } else if (t == int.class || t == Integer.class) {
                    values[i] = Integer.parseInt(word);
                } else if (t == long.class || t == Long.class) {
                    values[i] = Long.parseLong(word);
                } else if (t == float.class || t == Float.class) {
                    values[i] = Float.parseFloat(word);
                } else if (t == double.class || t == Double.class) {
                    values[i] = Double.parseDouble(word);
                } else if (t == boolean.class || t == Boolean.class) {
                    // Only the exact words true and false count, because Boolean.parseBoolean
                    // would turn any other word into false.
                    if (!word.equals("true") && !word.equals("false")) {
                        return null;
                    }
                    values[i] = Boolean.parseBoolean(word);
                } else {
                    // Any other parameter type rules this overload out, and invoke tries the next
                    // one.
                    return null;
                }
            }
        } catch (NumberFormatException e) {
            // A word that is not a number also rules the overload out, rather than failing the
            // line.
            return null;
        }
        return values;
    }
}
