/*
 * Checks the real-name check for an account with an e-mail login. In the security centre its entry
 * opens VerifiedActivity. There the upload button, once storage and camera permissions are held,
 * starts a content picker for a result. The test checks that picker's request code and action
 * without returning a file.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.startNext;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;

import com.evrora.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VerifiedActivityTest extends StartedApp {

    @Test
    public void theRealNameCheckOpensThePickerForAnIdPhoto() throws Exception {
        startWithEmail("ann@example.com", "tulip-42");
        openSecurityCentre().findViewById(R.id.real_name_layout).performClick();
        VerifiedActivity verified = startNext(VerifiedActivity.class);
        // Permissions are granted after the screen opens but before the tap, so the tap goes on to
        // the picker.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        verified.findViewById(R.id.upload_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric records activities started for a result instead of running them, and this
        // takes the next recorded one.
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(verified).getNextStartedActivityForResult();
        assertEquals(38, picker.requestCode);
        // The preview of the picked file (setImageURI) is not checked: under JDK 17 Robolectric's
        // file descriptors need --add-opens java.base/java.io=ALL-UNNAMED and native graphics.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
    }
}
