/*
 * Empty Activity subclass that adds no fields, methods or overrides.
 */
package com.mimeren.readypregnant.activity;

import android.app.Activity;

public class BaseAcitvity extends Activity {

}
