/*
 * Runs the same scenario as DrabeTiaTest but prints the splash state and each callback's arguments
 * instead of asserting anything.
 */
package com.drabetia;

import com.facebook.react.bridge.Callback;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void start() {
    CustomModule module = DrabeTiaTest.module();
    System.out.println("splash showing: " + ShadowDialog.getLatestDialog().isShowing());
    Callback print = args -> System.out.println(Arrays.toString(args));
    // One printing callback is passed for both arguments, so the output does not show which of
    // them fired.
    module.customMethod(print, print);
    module.uninstallPackage("com.example.notes", null, print);
  }
}
