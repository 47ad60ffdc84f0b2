package com.drabetia;

import android.os.Bundle;

import com.facebook.react.ReactActivity;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends ReactActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The splash is shown before super.onCreate so it covers the React view while it loads.
    SplashScreen.show(this);
    super.onCreate(savedInstanceState);
  }
/**
   * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
       */
  @Override
  protected String getMainComponentName() {
    return "DrabeTia";
  }
}
