/*
 * Barcode scanner screen. onCreate reads the options and decode hints from the intent. onResume
 * either asks for camera permission or opens the camera once the preview surface exists. Each
 * preview frame is then run through zxing's multiple-barcode reader. The first frame that yields
 * results returns their texts and finishes, and onPause releases the camera. The hasSurface flag
 * links the surface callbacks to onResume so the camera opens only when permission and surface are
 * both ready.
 */
package com.zenritor.android.integration.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.zenritor.android.integration.zxing.config.ZXingLibConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Shows the camera preview and decodes its frames with zxing until barcodes are found. Returns
 * RESULT_OK with the decoded texts as an ArrayList<String> under "SCAN_RESULT"; Back cancels.
 * Extras: "SCAN_FORMATS" (comma-separated BarcodeFormat names, null for all), "CHARACTER_SET"
 * and "zxingLibConfig".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView surfaceView;
    private boolean hasSurface;
    private Camera camera;
    private ZXingLibConfig config;
    /**
     * Decode hints shared by every frame; each key is present only when its extra was given.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        Intent intent = getIntent();
        // A missing config extra falls back to a new config with both options off.
        config = (ZXingLibConfig) intent.getSerializableExtra("zxingLibConfig");
        if (config == null) {
            config = new ZXingLibConfig();
        }
        String formats = intent.getStringExtra("SCAN_FORMATS");
        if (formats != null) {
            EnumSet<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
            // Each name must match a BarcodeFormat constant after trimming, and valueOf throws for
            // an unknown name. For example, "QR_CODE, EAN_13" gives two formats.
            for (String format : formats.split(",")) {
                decodeFormats.add(BarcodeFormat.valueOf(format.trim()));
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        String characterSet = intent.getStringExtra("CHARACTER_SET");
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the permission nothing is opened here; the outcome of the request is handled in
        // onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
        } else if (hasSurface) {
            startCamera(surfaceView.getHolder());
        } else {
            surfaceView.getHolder().addCallback(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When granted, onResume runs again and starts the camera.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // A denial or an empty result, which an interrupted request produces, cancels the
            // scan.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The preview callback is detached first so no frame reaches onPreviewFrame during
            // release. The field is nulled so startCamera can open the camera again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // If the surface was never created, the callback added in onResume is removed while
        // paused. An existing surface keeps its callback so surfaceDestroyed can still clear
        // hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void startCamera(SurfaceHolder holder) {
        // onResume and surfaceCreated can both reach this, so a camera that is already open is
        // kept.
        if (camera != null) {
            return;
        }
        try {
            // Opens the first back-facing camera. A failure to open it or to attach the preview
            // display cancels the scan.
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            // The torch is used only when the config asks for it and the device lists torch mode;
            // getSupportedFlashModes returns null on devices without a flash.
            if (config.useFrontLight && flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.w("CaptureActivity", "Camera not available", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is used to read the luminance plane at the start of the frame buffer,
        // whole, uncropped and unmirrored.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        Result[] results;
        try {
            // HybridBinarizer reduces the luminance to black and white, and the generic multiple
            // reader can return several barcodes from one frame.
            results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            return; // nothing in this frame; wait for the next one
        }
        ArrayList<String> barcodes = new ArrayList<String>();
        for (Result result : results) {
            barcodes.add(result.getText());
        }
        // A 200 ms vibration, only when the config asks for it.
        if (config.vibrateOnDecoded) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
        }
        // Detaching the callback stops further frames from being decoded while the activity
        // finishes.
        camera.setPreviewCallback(null);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("SCAN_RESULT", barcodes));
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation starts the camera; surfaceDestroyed clears the flag again.
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
