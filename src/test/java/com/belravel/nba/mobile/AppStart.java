/*
 * main hands its arguments to the JUnit run through the start.args system property, because
 * JUnitCore gives a test no arguments. JUnitCore runs the start method so that Robolectric sets up
 * the Android environment first. start reads the arguments back, chooses the screen to show, and
 * lets background work reach the main looper through settle before printing and drawing. The
 * process exits 0 when start passes, 1 when it fails, and 2 when no arguments are given.
 */
package com.belravel.nba.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belravel.nba.mobile.home.HomeActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: serves a folder on the port base_url names, boots BucksApplication under Robolectric,
 * opens HomeActivity (given the yc:// link, if any) and the screen it opens, or an activity with
 * extras, prints the screen reached and saves target/screenshots/<screen>.png.
 * Arguments: FOLDER [yc://... | ACTIVITY_CLASS [KEY=VALUE ...]]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: FOLDER [yc://... | ACTIVITY_CLASS [KEY=VALUE ...]]");
            System.exit(2);
        }
        String strings = new String(Files.readAllBytes(new File("src/main/res/values/strings.xml").toPath()));
        // Only a localhost http base_url with a numeric port matches; a base_url port of 3000
        // gives 3000, and otherwise 8080 is used.
        Matcher port = Pattern.compile("name=\"base_url\">http://localhost:(\\d+)").matcher(strings);
        standin.FileServer.start(new File(args[0]), port.find() ? Integer.parseInt(port.group(1)) : 8080);
        // The arguments are joined with newlines and split again in start, so an argument that
        // itself contains a newline would come back as two.
        System.setProperty("start.args", String.join("\n", args));
        System.exit(new JUnitCore().run(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Run without main, the property is absent and the default "." gives a single argument, so
        // no link or activity is opened.
        String[] args = System.getProperty("start.args", ".").split("\n");
        // Creates PicassoProvider under the given authority before any activity is built.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.belravel.nba.mobileapp.com.squareup.picasso");
        // Only a second argument starting with "yc:" counts as a link; any other second argument
        // is taken as an activity class name.
        boolean link = args.length > 1 && args[1].startsWith("yc:");
        // A yc:// link reaches the launcher as a VIEW intent, as its intent filter delivers it.
        Activity screen = Robolectric.buildActivity(HomeActivity.class,
                link ? new Intent(Intent.ACTION_VIEW, Uri.parse(args[1])) : null).setup().get();
        settle();
        Intent next = null;
        if (link) {
            // Drains every start HomeActivity recorded and keeps the last one that names a
            // component, skipping implicit intents.
            for (Intent started = shadowOf(screen).getNextStartedActivity(); started != null; started = shadowOf(screen).getNextStartedActivity()) {
                if (started.getComponent() != null) next = started;
            }
            System.out.println(next == null ? "Nothing opens for " + args[1] : "Opened " + next);
        } else if (args.length > 1) {
            // Class.forName throws if the name is not a class on the test classpath, which fails
            // the run.
            next = new Intent(screen, Class.forName(args[1]));
            for (int i = 2; i < args.length; i++) {
                // Each extra is split at its first "=", so a value may itself contain "="; every
                // extra is put as a String.
                next.putExtra(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
            }
        }
        // Replaces screen with the chosen activity, so the last screen opened is printed and
        // saved; otherwise HomeActivity itself is shown.
        if (next != null && next.getComponent() != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(cls, next).setup().get();
            settle();
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        print(root, "");
        File png = new File("target/screenshots/" + screen.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        // The bitmap takes the decor view's laid-out size; native graphics mode lets draw put real
        // pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Lets loads on background threads (Picasso, rx io) come back to the main looper. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of advancing the main looper 100 ms and sleeping 20 ms of real time, about
        // 2 s of looper time and 0.4 s of wall time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // The positive check skips unset ids; getResourceEntryName can still throw for an id with
        // no resource entry.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                line.append(" #").append(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no resource name
            }
        }
        if (view.getVisibility() != View.VISIBLE) line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        if (!view.isEnabled()) line.append(" disabled");
        if (view instanceof CompoundButton) line.append(((CompoundButton) view).isChecked() ? " checked" : " unchecked");
        if (view instanceof TextView && ((TextView) view).length() > 0) line.append(" \"").append(((TextView) view).getText()).append('"');
        // The shadow reports the last URL and extra headers passed to loadUrl.
        if (view instanceof WebView) line.append(" loaded ").append(shadowOf((WebView) view).getLastLoadedUrl())
                .append(" with headers ").append(shadowOf((WebView) view).getLastAdditionalHttpHeaders());
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level is printed two spaces deeper, so the indentation mirrors the view
                // hierarchy.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
