package com.dalvitix.pricelist;

import static com.dalvitix.pricelist.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {

    /** An NV21 preview frame, white, with the code's bars drawn in its luminance. */
    private byte[] frame(CameraMain camera, String code) {
        int width = camera.previewSize.width, height = camera.previewSize.height;
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        if (code != null) {
            BitMatrix bars = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, 400, 100);
            for (int y = 0; y < bars.getHeight(); y++) {
                for (int x = 0; x < bars.getWidth(); x++) {
                    if (bars.get(x, y)) {
                        frame[(y + 100) * width + x + 100] = 0;
                    }
                }
            }
        }
        return frame;
    }

    @Test
    public void scannedCodeArrivesInTheCodeFieldOfEachForm() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (Class<? extends Activity> formType : Arrays.asList(NewCategoryActivity.class, MainActivity.class)) {
            Activity form = Robolectric.buildActivity(formType).setup().get();
            click(form, R.id.btnGetBarcode);
            ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
            CameraMain camera = Robolectric.buildActivity(CameraMain.class, request.intent).setup().get();

            shadowOf(camera.camera).invokePreviewCallback(frame(camera, null));
            assertFalse(camera.isFinishing());
            shadowOf(camera.camera).invokePreviewCallback(frame(camera, "5901234123457"));
            assertTrue(camera.isFinishing());

            shadowOf(form).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
            assertEquals("5901234123457", text(form, R.id.etId));
        }
    }
}
