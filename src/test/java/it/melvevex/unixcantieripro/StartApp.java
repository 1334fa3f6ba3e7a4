package it.melvevex.unixcantieripro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): runs the app as a device would, from the manifest's launcher activity.
 * -Dstart.steps="tap Workers; tap efab_add; type til_name=Mario; menu menu_action_save; back" plays a
 * user's steps (tap, longpress, type field=text, menu id, search text, pick spinner=text,
 * picker 2026-12-01 or 08:30, back, wait ms). After each step it prints the texts on the screen and
 * saves a PNG of it under -Dstart.out (target/start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        File out = new File(System.getProperty("start.out", "target/start"));
        AppDriver app = new AppDriver();
        app.shown = activity -> show(app, out, 0, "opened");
        app.start();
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
