package com.zenritor.android.integration.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenritor.android.integration.zxing.config.ZXingLibConfig;
import com.zenritor.android.integration.zxing.integrator.IntentIntegrator;
import com.zenritor.android.integration.zxing.integrator.IntentResult;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives CaptureActivity under Robolectric with camera frames built in the test. startScan opens
 * it through IntentIntegrator as the app does, grants the camera permission and fires the preview
 * surface callbacks, and the test then feeds preview frames to the camera's callback. A blank
 * frame must leave it scanning, and a frame showing a QR code must finish it with RESULT_OK and a
 * result that IntentIntegrator parses back into the encoded text.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** A camera frame (NV21: the luminance plane first) showing the given QR code. */
    static byte[] frameWithQrCode(String text, int width, int height) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // NV21 holds a full luminance plane plus a half-size interleaved chroma plane, so a
        // 640x480 frame takes 460800 bytes, of which the first 307200 are luminance.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is the neutral chroma value; the loop below overwrites only the luminance bytes, so
        // the chroma stays grey.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) sits at y*width + x; a set module becomes black 0 and the rest
                // white 255, giving the decoder full contrast.
                frame[y * width + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    /** Opens CaptureActivity as the scan bridge call does, lets the device create the surface, returns its camera. */
    static Camera startScan(CaptureActivity[] activity) {
        // A plain host activity acts as the caller, so the scan intent can be taken from its queue
        // of started intents.
        Activity host = Robolectric.setupActivity(Activity.class);
        ZXingLibConfig config = new ZXingLibConfig();
        config.vibrateOnDecoded = true;
        IntentIntegrator.initiateScan(host, config);
        Intent scan = shadowOf(host).getNextStartedActivity();
        // The permission is granted before the activity is built, so opening the camera during
        // setup is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity[0] = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        SurfaceView preview = (SurfaceView) ((ViewGroup) activity[0].findViewById(android.R.id.content)).getChildAt(0);
        // Each callback the activity registered on the fake holder is called by hand with
        // surfaceCreated, after which the camera is expected to be previewing.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The camera is read from the activity's private field named camera, so renaming that
        // field breaks the test.
        return ReflectionHelpers.getField(activity[0], "camera");
    }

    @Test
    public void decodesTheCameraPreviewAndReturnsTheBarcodes() throws Exception {
        // A one-element array carries the activity out of startScan, whose return value is the
        // camera.
        CaptureActivity[] activity = new CaptureActivity[1];
        Camera camera = startScan(activity);
        assertTrue(shadowOf(camera).isPreviewing());
        // Frames are sized from the preview size the activity set, since the callback reads
        // buffers of that layout.
        Camera.Size size = camera.getParameters().getPreviewSize();

        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]); // a blank frame: keep scanning
        assertTrue(!activity[0].isFinishing());
        shadowOf(camera).invokePreviewCallback(frameWithQrCode("TICKET-1234", size.width, size.height));

        // Nothing is awaited in between, so the decode of the second frame has to finish the
        // activity within that callback call.
        assertTrue(activity[0].isFinishing());
        Intent result = shadowOf(activity[0]).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity[0]).getResultCode());
        IntentResult scan = IntentIntegrator.parseActivityResult(47869, Activity.RESULT_OK, result);
        assertEquals(Arrays.asList("TICKET-1234"), scan.getBarcodes());
    }
}
