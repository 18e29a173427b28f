package com.garnolor.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;

import de.d360.android.sdk.v2.sdk.D360Config;
import stubs.d360.D360Server;
import stubs.soap.SoapServer;
import stubs.velsarel.VelsarelServer;
import unnamed.AppComponentProvider;
import unnamed.MyHrsAccountManager;
import unnamed.OnboardingHelper;
import unnamed.SdkCore;
import unnamed.SoapEndpointProvider;

/**
 * Starts the app in Robolectric as a user would (README, "Start"): the Application and its init provider,
 * then the launcher home/SideMenuActivity or the activity named by -Dactivity (with -Dextras=key=value,...,
 * and -Dlogin=e-mail:password for a logged-in user),
 * prints the texts on its screen and writes a PNG of it.
 * The stand-in servers of stubs/ run on loopback, and the app's endpoint settings point at them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SoapServer soap = new SoapServer().start(0);
        SoapEndpointProvider.getInstance().setEndpoint(soap.getEndpoint());
        System.setProperty("hrs.soap.endpoint", soap.getEndpoint()); // the developer options' live endpoint
        VelsarelServer velsarel = new VelsarelServer().start();
        SdkCore.getInstance().getServices().getNetwork().setEndpoint(velsarel.url());
        D360Server d360 = new D360Server().start();
        System.setProperty(D360Config.API_URL_PROPERTY, d360.url());
        System.out.println("Stand-in servers: " + soap.getEndpoint() + " " + velsarel.url() + " " + d360.url());
        System.out.println("Application started: " + RuntimeEnvironment.getApplication().getClass().getName());
        // Robolectric creates no manifest provider: attach the init provider as Android does at start
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.garnolor.android.init";
        new HRSAppInitContentProvider().attachInfo(RuntimeEnvironment.getApplication(), info);
        if (!Boolean.getBoolean("firststart")) {
            // a returning user (-Dfirststart=true shows the introduction screens first)
            AppComponentProvider.instance.getComponent().get(OnboardingHelper.class).finishOnboarding();
        }
        String login = System.getProperty("login", "");
        if (!login.isEmpty()) {
            // -Dlogin=e-mail:password logs in at the stand-in server first (screens shown to a logged-in user)
            String[] account = login.split(":", 2);
            AppComponentProvider.instance.getComponent().get(MyHrsAccountManager.class).login(account[0], account[1]);
        }
        String activity = System.getProperty("activity", "");
        if (activity.isEmpty()) {
            activity = "com.garnolor.android.home.SideMenuActivity";
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(activity));
        for (String extra : System.getProperty("extras", "").split(",")) {
            String[] pair = extra.split("=", 2);
            if (pair.length == 2) {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(activity).asSubclass(Activity.class), intent).create();
        Activity shown = controller.get();
        if (shown.isFinishing()) {
            // it handed over at once (the launcher to the introduction screens at a first start)
            Intent next = Shadows.shadowOf(shown).getNextStartedActivity();
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } else {
            controller.start().postCreate(null).resume().visible();
        }
        ShadowLooper.idleMainLooper();
        View root = shown.getWindow().getDecorView();
        System.out.println("Screen of " + shown.getClass().getName() + ":");
        printTexts(root);
        writePng(root, System.getProperty("png", "target/screen.png"));
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void writePng(View root, String path) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG written: " + path);
    }
}
