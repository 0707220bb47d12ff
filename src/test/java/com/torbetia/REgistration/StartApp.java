package com.torbetia.REgistration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.standin.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start command (README): starts the backend stand-in, puts a seller with a few products into it
 * when it is empty, launches HomeActivity as Android starts it (through MyApplication), waits for the
 * backend's answers, prints the texts on screen and writes target/screenshots/home.png.
 * The tests use its helpers to start the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        String seller = backend.addUser("Salem", "salem@mail.example", "500000001", "secret1");
        // The arguments after the description are price, categoryId, subCategoryId, latitude,
        // longitude and location. The PNG becomes the product's only image.
        backend.addProduct(seller, "Sedan car", "Clean family sedan", "42000", "1", "11", 24.71, 46.67, "Riyadh", Backend.samplePng(0xC0392B));
        backend.addProduct(seller, "Phone", "Used phone, 64 GB", "1200", "2", "21", 21.54, 39.17, "Jeddah", Backend.samplePng(0x27AE60));
        backend.addProduct(seller, "Sofa", "Three seat sofa", "900", "3", "31", 24.72, 46.68, "Riyadh", Backend.samplePng(0x2E86C1));

        HomeActivity home = launchHome();
        // The product list arrives asynchronously through the main looper, so the texts are read
        // only once a seeded title has appeared.
        idleUntil(() -> texts(home).contains("Sofa"));
        for (String text : texts(home)) {
            System.out.println("screen: " + text);
        }
        System.out.println("screenshot: " + screenshot(home, "home").getAbsolutePath());
    }

    /** Grants what the user would grant on first start, then creates, starts and resumes HomeActivity. */
    static HomeActivity launchHome() {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // These are granted before setup, so permission checks made while the activity is created
        // already find them granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // setup drives the activity through create, start, postCreate, resume and visible before
        // it is returned.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Puts the user's session where the log-in screen leaves it, as after a successful log-in. */
    static void logIn(Backend backend, String userId) {
        Application app = RuntimeEnvironment.getApplication();
        Prefrencess.savePreferencesBoolean(app, "is_login", true);
        Prefrencess.setuserID(app, userId);
        Prefrencess.setSessionToken(app, backend.sessionOf(userId));
    }

    /**
     * Waits for the next screen the app starts and checks its class. Permission requests, which Robolectric
     * records as started intents too, are passed over.
     */
    static Intent started(Class<? extends Activity> type) throws InterruptedException {
        // The one-element array lets the lambda assign the found intent, which a plain local could
        // not.
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            // One poll may consume several component-less intents. If the queue runs dry, next[0]
            // is null and idleUntil polls again after the next idle.
            do {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (next[0] != null && next[0].getComponent() == null);
            return next[0] != null;
        });
        // An intent for a different screen has already been consumed from the queue when this
        // fails, so a later call will not see it.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Runs the main looper (where Volley and Glide deliver) until the condition holds, for at most 20 s. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, and the condition is always tested at least once after
        // one idle.
        long end = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out waiting for the screen");
    }

    /** True when every request sent through the app's queue has had its answer handled (the filter counts them, cancels none). */
    static boolean noRequestsLeft() {
        int[] left = {0};
        // The filter is applied to every request in the queue; returning false keeps each one, so
        // calling this changes nothing.
        MyApplication.getRequestQueue(RuntimeEnvironment.getApplication()).cancelAll(request -> {
            left[0]++;
            return false;
        });
        return left[0] == 0;
    }

    /** The texts of every shown TextView, in screen order. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. EditTexts are TextViews, so typed input is collected too, and
        // the depth-first pre-order walk gives the layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // This takes the decor view's laid-out size. Bitmap.createBitmap throws if either side is
        // zero, so the activity must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The class's NATIVE graphics mode is what makes this draw real pixels.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the same name overwrites the previous
        // file.
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
