package com.zenritor.android.integration.zxing.integrator;

import android.app.Activity;
import android.content.Intent;

import com.zenritor.android.integration.zxing.CaptureActivity;
import com.zenritor.android.integration.zxing.config.ZXingLibConfig;

import java.util.ArrayList;

/**
 * Class that simplifies the invoking of and retrieving the result from a barcode scanning Intent.
 *
 */
public final class IntentIntegrator {

  public static void initiateScan(Activity activity, ZXingLibConfig zxingLibConfig) {
    initiateScan(activity, null, null, zxingLibConfig);
  }

  public static void initiateScan(Activity activity, String desiredBarcodeFormats, String characterSet, ZXingLibConfig zxingLibConfig) {
    Intent intentScan = new Intent(activity, CaptureActivity.class);
    intentScan.putExtra("SCAN_FORMATS", desiredBarcodeFormats);
    intentScan.putExtra("CHARACTER_SET", characterSet);
    intentScan.putExtra("zxingLibConfig", zxingLibConfig);
    activity.startActivityForResult(intentScan, 47869);
  }

  /**
   * @param requestCode Int requestCode for result (see Android docs)
   * @param resultCode Int resultCode from result (see Android docs)
   * @param intent Intent from result (see Android docs)
   * @return null if the event handled here was not related to this class, or
   *  else an IntentResult containing the result of the scan. If the user cancelled scanning, the barcode list
   *  will be empty.
   */
  public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
    if (requestCode == 47869) {
      if (resultCode == Activity.RESULT_OK) {
        ArrayList<String> barcodes = intent.getStringArrayListExtra("SCAN_RESULT");
        return new IntentResult(barcodes);
      } else {
        return new IntentResult(new ArrayList<String>());
      }
    }
    return null;
  }

}
