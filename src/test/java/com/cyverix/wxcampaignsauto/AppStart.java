/*
 * Starts PortalServer through Host, which repoints the AppConfig URLs and signs the employee in,
 * and registers ContactsProviderStub. It then resolves the activity through the package manager
 * and builds it through its full lifecycle. Next it idles the main looper for the whole wait,
 * walks the visible view tree printing its content and the latest toast, and stops the portal.
 */
package com.cyverix.wxcampaignsauto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.ContactsProviderStub;
import stubs.PortalServer;

/**
 * The start, no test (the plain test run leaves it out): Robolectric hosts the app against the
 * portal replacement, signed in as -Demp, opens the launcher activity from the manifest (or the
 * declared activity named by -Dactivity), waits for its replies and prints what the screen shows.
 * mvn -q test -Dtest=AppStart -Demp=E100 [-Dactivity=ChangeWhatsappDP]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        PortalServer portal = Host.startPortal(System.getProperty("emp", "E100"), Paths.get("stubs/portal.txt"));
        // The provider is registered before the activity is built, so any contact query the
        // activity makes reaches the in-memory stub.
        Robolectric.setupContentProvider(ContactsProviderStub.class, "com.android.contacts");
        Context app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        String name = System.getProperty("activity");
        // With no -Dactivity the launcher intent is used; with -Dactivity=ChangeWhatsappDP the
        // class becomes com.cyverix.wxcampaignsauto.ChangeWhatsappDP.
        Intent intent = name == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg)
                : new Intent().setClassName(pkg, pkg + "." + name);
        // resolveActivity must find a declared activity, or .activityInfo throws
        // NullPointerException. Setting the resolved class makes getComponent() non-null in the
        // launcher case, which the next lines need.
        intent.setClassName(pkg, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Class<Activity> activity = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        View screen = Robolectric.buildActivity(activity, intent).setup().get().getWindow().getDecorView();
        // The condition is never true, so this always runs all 100 rounds, about five seconds,
        // which gives network replies time to arrive.
        Host.idleUntil(() -> false);
        System.out.println("== " + intent.getComponent().getShortClassName());
        print(screen);
        // Only the latest toast is printed, not earlier ones.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        portal.stop();
    }

    private static void print(View view) {
        // A view that is GONE or INVISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A Spinner prints every adapter item, not only the selected one, and its child views are
        // not visited.
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            for (int i = 0; i < spinner.getCount(); i++) {
                System.out.println("Spinner item: " + spinner.getItemAtPosition(i));
            }
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            // Empty text views print nothing. A CompoundButton adds " [checked]" when it is
            // checked.
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText()
                    + (view instanceof CompoundButton && ((CompoundButton) view).isChecked() ? " [checked]" : ""));
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // Only the intrinsic width is shown, for example "ImageView: a picture of 64 px".
            System.out.println("ImageView: a picture of " + ((ImageView) view).getDrawable().getIntrinsicWidth() + " px");
        }
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
