/*
 * Test helpers that act on the app's windows as a person would: they find views by their resource
 * id names, then click them, type into them or read their text, and they can feed a QR code to a
 * camera dialog. windows lists the candidates top-most first: shown dialogs, then views the app
 * added through the WindowManager, then the activity. find searches that list in order and prefers
 * a view that is actually on screen. It throws IllegalArgumentException when no window has the id,
 * and shows turns that into false. tap and showToCamera drain the main looper afterwards, so the
 * work their handlers posted has run by the time they return.
 */
package testhost;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a person does on the top-most window: the latest shown dialog still showing, else the
 * activity. Views are found by their id names.
 */
public class Screen {
    /**
     * Scans newest first and skips dialogs dismissed since; gives null when none is showing.
     */
    public static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The app's windows, top-most first: shown dialogs, then overlays the app added, then the activity. */
    public static List<View> windows(Activity activity) {
        List<View> windows = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // A dialog shown more than once is listed more than once; the contains check keeps its
            // decor view only once.
            if (shown.get(i).isShowing() && !windows.contains(shown.get(i).getWindow().getDecorView())) {
                windows.add(shown.get(i).getWindow().getDecorView());
            }
        }
        if (activity != null) {
            // Views the app added straight to the window manager come from Robolectric's shadow,
            // last added first.
            List<View> added = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
            for (int i = added.size() - 1; i >= 0; i--) {
                windows.add(added.get(i));
            }
            // The activity's decor view can already be in that list; it is appended only when it
            // is absent.
            if (!windows.contains(activity.getWindow().getDecorView())) {
                windows.add(activity.getWindow().getDecorView());
            }
        }
        return windows;
    }

    /**
     * A view by its id name; "PARENT/ID" when the id is not unique, looking inside PARENT. Where it
     * stands more than once, the one on screen (on the page shown).
     */
    public static View find(Activity activity, String idName) {
        Context app = RuntimeEnvironment.getApplication();
        // Splits the name so that, for example, "parent/child" becomes two ids, each resolved in
        // the app's package.
        String[] path = idName.split("/");
        int[] ids = new int[path.length];
        for (int i = 0; i < path.length; i++) {
            ids[i] = app.getResources().getIdentifier(path[i], "id", app.getPackageName());
        }
        // The first window holding any match wins, so a lower window is never searched once a
        // higher one has the id.
        for (View window : windows(activity)) {
            List<View> found = new ArrayList<>();
            collect(window, ids, 0, found);
            for (View view : found) {
                // Among the matches, one that is shown and has a visible rectangle on screen is
                // preferred; otherwise the first match in tree order is taken.
                if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                    return view;
                }
            }
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        throw new IllegalArgumentException("no view " + idName + " on the top-most window");
    }

    /** Every view under view that ends the path of ids from depth on, in tree order. */
    private static void collect(View view, int[] ids, int depth, List<View> found) {
        // A match moves the path one step deeper for its subtree, while other views keep the
        // depth, so "a/b" finds b at any depth below a; a view matching the last id is taken and
        // its children are not searched.
        boolean match = view.getId() == ids[depth];
        if (match && depth == ids.length - 1) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), ids, match ? depth + 1 : depth, found);
            }
        }
    }

    /** Whether the top-most window (or the activity) has the view now. */
    public static boolean shows(Activity activity, String idName) {
        try {
            find(activity, idName);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static void tap(Activity activity, String idName) {
        find(activity, idName).performClick();
        // Runs what the click posted to the main looper before returning.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Only sets the text: no key events are sent and the looper is not run.
     */
    public static void type(Activity activity, String idName, String text) {
        ((TextView) find(activity, idName)).setText(text);
    }

    /**
     * The camera is a device Robolectric gives no frames for: this hands the top-most window, when
     * it takes camera frames, one NV21 frame showing a QR code of text.
     */
    public static void showToCamera(String text) throws Exception {
        // A 240×240 frame needs 57,600 luminance bytes plus 28,800 bytes of interleaved chroma, so
        // the NV21 array holds 86,400 bytes.
        int size = 240;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The matrix is read as (x, y) and the frame is filled row by row: a dark module
                // becomes 0 and a light one 255.
                frame[y * size + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        // A chroma value of 128 is neutral, so the frame is pure grey-scale.
        Arrays.fill(frame, size * size, frame.length, (byte) 128);
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // Set so that a receiver reading the preview size takes the frame as 240×240.
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);
        ((Camera.PreviewCallback) topDialog()).onPreviewFrame(frame, camera);
        camera.release();
        ShadowLooper.idleMainLooper();
    }

    public static String text(Activity activity, String idName) {
        return ((TextView) find(activity, idName)).getText().toString();
    }
}
