package com.cyverix.wxcampaignsauto;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.PortalServer;

/**
 * What the start and the tests need around the app: the portal replacement that AppConfig's URL
 * fields are pointed at, the signed-in employee (the sign-in is not in this code), and the main
 * looper idled until the replies have arrived.
 */
final class Host {

    static PortalServer startPortal(String empId, Path data) throws Exception {
        PortalServer portal = new PortalServer(0, data);
        for (Field field : AppConfig.class.getFields()) {
            if (field.getName().startsWith("URL_") || field.getName().equals("PUBLIC_IP")) {
                field.set(null, "http://127.0.0.1:" + portal.port() + new URL((String) field.get(null)).getFile());
            }
        }
        signIn(empId);
        return portal;
    }

    static void signIn(String empId) {
        SQLiteDatabase db = new SQLiteHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Deleting first leaves exactly one user row for getLoggedinUserId to read.
        db.delete("user", null, null);
        ContentValues user = new ContentValues();
        user.put("emp_id", empId);
        db.insert("user", null, user);
        db.close();
    }

    /** Idles the main looper until done, for five seconds at most. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 100 rounds with a 50 ms sleep each make about five seconds. The sleep lets other threads
        // post work before the next idle.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // This final idle runs whatever was posted after the condition became true, or after the
        // time ran out.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
