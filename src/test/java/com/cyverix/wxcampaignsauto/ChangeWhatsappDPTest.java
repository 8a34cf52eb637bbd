/*
 * Runs ChangeWhatsappDP against PortalServer. The first test uses stubs/portal.txt and waits until
 * the profile picture is both shown and saved to external storage. It then checks the name, the
 * clipboard and the picture, clicks the button and inspects the chooser intent. The second test
 * writes a one-record data file whose picture does not exist, so the download fails and two error
 * toasts appear.
 */
package com.cyverix.wxcampaignsauto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ChangeWhatsappDPTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsNameAndPictureAndHandsTheSavedFileToWhatsapp() throws Exception {
        PortalServer portal = Host.startPortal("E100", Paths.get("stubs/portal.txt"));
        ChangeWhatsappDP activity = Robolectric.buildActivity(ChangeWhatsappDP.class).setup().get();
        // The package stored here is expected below as the target package of the attach intent.
        new SessionManager(activity).setPackageName(AppConfig.WHATSAPP);
        byte[] picture = Files.readAllBytes(Paths.get("stubs/profile pic.png"));
        // The test expects the space in "profile pic.png" to be written as %20 in the saved file
        // name.
        File saved = new File(Environment.getExternalStorageDirectory(), "WXCAMPAIGNS/profile%20pic.png");
        // Both conditions are waited on. The file length must equal the source's, so a partly
        // written file does not pass.
        Host.idleUntil(() -> saved.length() == picture.length && activity.imageViewDP.getDrawable() != null);
        portal.stop();

        assertEquals("Asha Field Team", activity.textViewWhatsappName.getText().toString());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Asha Field Team", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // 64 is the intrinsic width of the decoded picture, which the test compares against the
        // source bytes below.
        assertEquals(64, activity.imageViewDP.getDrawable().getIntrinsicWidth());
        assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));

        activity.buttonSetNameAndDP.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(AppConfig.WHATSAPP, attach.getPackage());
        // The %20 in the file name is encoded once more inside the content Uri, giving %2520.
        assertEquals("content://com.cyverix.wxcampaignsauto.provider/wxcampaigns/profile%2520pic.png",
                attach.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals(attach.getParcelableExtra(Intent.EXTRA_STREAM), attach.getData());
        // Without FLAG_GRANT_READ_URI_PERMISSION the receiving app could not open the content Uri.
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aPictureThatFailsShowsTheErrorToasts() throws Exception {
        Path data = folder.newFile("portal.txt").toPath();
        // Fields are split on |: emp_id, kind, name, picture file. No such picture sits beside the
        // data file, so /files/ answers 404.
        Files.write(data, "E100|profile|Asha Field Team|missing pic.png\n".getBytes());
        PortalServer portal = Host.startPortal("E100", data);
        Robolectric.buildActivity(ChangeWhatsappDP.class).setup();
        // The test waits for exactly two toasts: the image error and the download error.
        Host.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        portal.stop();

        assertTrue(ShadowToast.showedToast("Error Loading Image !"));
        assertTrue(ShadowToast.showedToast("missing%20pic.png   File Download Error"));
    }
}
