package it.melvevex.unixcantieripro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

/**
 * Plays the host's part under Robolectric, as a device would: starts the manifest's launcher activity,
 * follows each activity that the app starts or finishes (with its result), and lets a user tap, type,
 * pick dates and go back. Used by the start command (StartApp) and by the tests.
 */
public class AppDriver {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Hears each activity as soon as it is shown, before the app moves on from it. */
    public Consumer<Activity> shown = activity -> { };

    public Activity start() {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Starts the app's process and the activity that the intent names, as a caller's intent would. */
    public Activity start(Intent intent) {
        startProviders(RuntimeEnvironment.getApplication());
        return open(intent);
    }

    /**
     * Starts the content providers that the manifest lists, as a device does when the app's process
     * starts (FirebaseInitProvider sets up FirebaseApp); Robolectric starts none by itself.
     */
    private static void startProviders(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers == null ? new ProviderInfo[0] : info.providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity open(Intent intent) {
        ActivityController<? extends Activity> top = stack.peek();
        if (top != null) {
            top.pause().stop();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.push(Robolectric.buildActivity(type, intent).setup());
            shown.accept(current());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
        return current();
    }

    /** Recreates the screen on top, as a device does when it is turned. */
    public void recreate() {
        stack.peek().recreate();
        settle();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs what the app posted, then follows the activities it started or finished. */
    public void settle() {
        for (int round = 0; round < 100 && !stack.isEmpty(); round++) {
            idle(Duration.ofMillis(50));
            Activity top = current();
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
                return;
            }
            if (!top.isFinishing()) {
                return;
            }
            ActivityController<? extends Activity> done = stack.pop();
            int resultCode = shadowOf(top).getResultCode();
            Intent data = shadowOf(top).getResultIntent();
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> previous = stack.peek();
                previous.restart();
                try {
                    shadowOf(previous.get()).receiveResult(top.getIntent(), resultCode, data);
                } catch (RuntimeException notStartedForResult) {
                    // started with startActivity: no result to hand back
                }
                previous.resume();
            }
        }
    }

    /** Lets time pass on the main thread, and gives other threads (network) a moment too. */
    public void idle(Duration duration) {
        long end = System.currentTimeMillis() + duration.toMillis();
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            frame();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Draws the screen when something on it changed, as a device draws its next frame: animations
     * that move on while drawing (a drawer sliding open or shut) do so only then.
     */
    private void frame() {
        View decor = current() == null ? null : current().getWindow().getDecorView();
        if (decor != null && decor.isDirty() && decor.getWidth() > 0 && decor.getHeight() > 0) {
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    public void waitFor(long millis) {
        idle(Duration.ofMillis(millis));
        settle();
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    private static void collect(View view, List<View> out) {
        if (!view.isShown()) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private List<View> visible() {
        List<View> views = new ArrayList<>();
        for (View root : roots()) {
            collect(root, views);
        }
        return views;
    }

    private static String idName(View view) {
        try {
            return view.getId() <= 0 ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The visible view whose text, description or id name is the given one. */
    public View find(String what) {
        for (View view : visible()) {
            if (what.equals(idName(view))) {
                return view;
            }
        }
        for (View view : visible()) {
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
            if ((text != null && what.contentEquals(text))
                    || (view.getContentDescription() != null && what.contentEquals(view.getContentDescription()))) {
                return view;
            }
        }
        throw new AssertionError("Nothing visible named \"" + what + "\"\n" + screen());
    }

    private void touch(View view, long holdMillis) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // No pause for a tap: the clock can jump during even a short pause (10 ms was seen to
        // become 600 ms), which passed the long-press timeout and turned taps into long presses.
        if (holdMillis > 0) {
            idle(Duration.ofMillis(holdMillis));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    public void tap(String what) {
        touch(find(what), 0);
    }

    public void longPress(String what) {
        touch(find(what), 1000);
    }

    public void type(String field, String text) {
        View view = find(field);
        EditText edit = view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : (EditText) view;
        edit.setText(text);
        settle();
    }

    private Menu menu() {
        for (View view : visible()) {
            if (view instanceof Toolbar) {
                return ((Toolbar) view).getMenu();
            }
        }
        throw new AssertionError("No toolbar menu\n" + screen());
    }

    public void menu(String idName) {
        Activity activity = current();
        MenuItem item = menu().findItem(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
        activity.onOptionsItemSelected(item);
        settle();
    }

    public void search(String text) {
        Activity activity = current();
        MenuItem item = menu().findItem(activity.getResources().getIdentifier("menu_action_search", "id", activity.getPackageName()));
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, true);
        settle();
    }

    public void pick(String spinnerId, String text) {
        Spinner spinner = (Spinner) find(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError("No \"" + text + "\" in " + spinnerId);
    }

    /** Answers the date or time picker that is showing: "2026-12-01" or "08:30". */
    public void answerPicker(String value) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String[] parts = value.split("[-:]");
        if (dialog instanceof DatePickerDialog) {
            ((DatePickerDialog) dialog).updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        } else if (dialog instanceof TimePickerDialog) {
            ((TimePickerDialog) dialog).updateTime(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        } else {
            throw new AssertionError("No picker showing");
        }
        ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else {
            current().onBackPressed();
        }
        settle();
    }

    /** The texts a user sees: the latest toast, a dialog, then the screen. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        if (current() != null) {
            out.append("== ").append(current().getClass().getSimpleName()).append('\n');
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        for (View view : visible()) {
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                String line = text.getText().toString().trim();
                if (view instanceof EditText && text.getHint() != null) {
                    line = text.getHint() + ": " + line;
                }
                if (view instanceof CompoundButton) {
                    line = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + line;
                }
                if (!line.isEmpty()) {
                    out.append(line).append('\n');
                }
            }
        }
        return out.toString();
    }

    /** Draws the screen (and a dialog over it) into a PNG. */
    public void savePng(File file) {
        View decor = current().getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
