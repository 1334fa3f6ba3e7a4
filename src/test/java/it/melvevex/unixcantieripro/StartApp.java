package it.melvevex.unixcantieripro;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): runs the app as a device would, from the manifest's launcher activity.
 * -Dstart.steps="tap Workers; tap efab_add; type til_name=Mario; menu menu_action_save; back" plays a
 * user's steps (tap, longpress, type field=text, menu id, search text, pick spinner=text,
 * picker 2026-12-01 or 08:30, back, wait ms). After each step it prints the texts on the screen and
 * saves a PNG of it under -Dstart.out (target/start). A screen that the app starts by intent is
 * started as its caller would with -Dstart.intent="full.ClassName;KEY=value;FLAG=true" (a value of
 * true or false is a boolean extra, any other a String).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        File out = new File(System.getProperty("start.out", "target/start"));
        AppDriver app = new AppDriver();
        app.shown = activity -> show(app, out, 0, "opened");
        String intent = System.getProperty("start.intent");
        if (intent == null) {
            app.start();
        } else {
            String[] parts = intent.split(";");
            Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(), parts[0].trim());
            for (int i = 1; i < parts.length; i++) {
                String[] extra = parts[i].split("=", 2);
                if (extra[1].equals("true") || extra[1].equals("false")) {
                    start.putExtra(extra[0].trim(), Boolean.parseBoolean(extra[1]));
                } else {
                    start.putExtra(extra[0].trim(), extra[1]);
                }
            }
            app.start(start);
        }
        String[] steps = System.getProperty("start.steps", "").split("[;\n]");
        int number = 0;
        for (String step : steps) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            String verb = step.split(" ", 2)[0];
            String arg = step.length() > verb.length() ? step.substring(verb.length() + 1).trim() : "";
            String[] pair = arg.split("=", 2);
            switch (verb) {
                case "tap": app.tap(arg); break;
                case "longpress": app.longPress(arg); break;
                case "type": app.type(pair[0], pair.length > 1 ? pair[1] : ""); break;
                case "menu": app.menu(arg); break;
                case "search": app.search(arg); break;
                case "pick": app.pick(pair[0], pair[1]); break;
                case "picker": app.answerPicker(arg); break;
                case "back": app.back(); break;
                case "wait": app.waitFor(Long.parseLong(arg)); break;
                default: throw new IllegalArgumentException("Unknown step: " + step);
            }
            show(app, out, ++number, step);
        }
    }

    private static int shots;

    private static void show(AppDriver app, File out, int number, String step) {
        System.out.println("---- " + number + ": " + step);
        System.out.print(app.screen());
        if (app.current() != null) {
            app.savePng(new File(out, String.format("%02d-%s.png", ++shots, app.current().getClass().getSimpleName())));
        }
    }
}
