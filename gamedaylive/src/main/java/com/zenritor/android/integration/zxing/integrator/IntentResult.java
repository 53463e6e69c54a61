package com.zenritor.android.integration.zxing.integrator;

import java.util.ArrayList;

/**
 * The barcodes a scan returned; empty when the scan was cancelled.
 */
public final class IntentResult {

    private final ArrayList<String> barcodes;

    public IntentResult(ArrayList<String> barcodes) {
        this.barcodes = barcodes;
    }

    public ArrayList<String> getBarcodes() {
        return barcodes;
    }
}
