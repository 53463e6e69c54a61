package com.zenritor.android.integration.zxing.config;

import java.io.Serializable;

/**
 * Scanner options, passed to CaptureActivity in the "zxingLibConfig" intent extra.
 */
public class ZXingLibConfig implements Serializable {

    /** Turn the camera light on while scanning. */
    public boolean useFrontLight;

    /** Vibrate once when barcodes are decoded. */
    public boolean vibrateOnDecoded;
}
