/*
 * Logs the device model under the class-name tag; nothing is asserted.
 */
package com.lib.audiocommunicate.junit;

import android.os.Build;
import android.util.Log;

import junit.framework.TestCase;

public class SystemTestCase extends TestCase {

  private static final String TAG = SystemTestCase.class.getName();
  
  public void testSystemVersion() {
    Log.d(TAG, Build.MODEL);
  }
}
