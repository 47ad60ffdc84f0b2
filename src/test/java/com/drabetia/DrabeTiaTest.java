/*
 * Robolectric tests that put fake apps into the shadow package manager, start MainActivity and
 * fetch the CustomModule it registered. Each test calls a module method with a callback that
 * stores its arguments, then checks them. The expected maps are keyed by package name and hold
 * only launchable apps, including the app itself but not the non-launcher service. Uninstall is
 * expected to start a delete intent, or to answer error when no activity can take that intent.
 */
package com.drabetia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Base64;
import android.view.ViewGroup;

import com.facebook.react.bridge.Callback;

import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DrabeTiaTest {
  /**
   * Each callback invocation overwrites this field, so the checks see only the arguments of the
   * latest call.
   */
  private Object[] answer;
  private final Callback callback = args -> answer = args;

  /**
   * Registers com.example.<name> with version <name>-1.0, an apk path under /data/app and a label;
   * launcher adds a MAIN/LAUNCHER filter, and icon sets a solid green drawable.
   */
  static void install(String name, boolean launcher, boolean icon) {
    ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    PackageInfo info = new PackageInfo();
    info.packageName = "com.example." + name;
    info.versionName = name + "-1.0";
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = info.packageName;
    info.applicationInfo.sourceDir = "/data/app/" + name + ".apk";
    info.applicationInfo.nonLocalizedLabel = name;
    pm.installPackage(info);
    if (launcher) {
      ComponentName main = new ComponentName(info.packageName, "Main");
      IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
      filter.addCategory(Intent.CATEGORY_LAUNCHER);
      pm.addActivityIfNotPresent(main);
      pm.addIntentFilterForActivity(main, filter);
    }
    if (icon) {
      pm.setApplicationIcon(info.packageName, new ColorDrawable(0xFF2E7D32));
    }
  }

  static MainActivity launch() {
    // com.drabetia is among the expected map keys, so it is given an icon as well; service gets no
    // launcher filter and is expected to be left out.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setApplicationIcon("com.drabetia", new ColorDrawable(0xFF2E7D32));
    install("notes", true, true);
    install("maps", true, true);
    install("service", false, true);
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  static CustomModule module() {
    return (CustomModule) launch().getNativeModule("CustomModule");
  }

  @Test
  public void startShowsSplashAndRegistersCustomModule() {
    MainActivity activity = launch();

    // The splash is the latest dialog, and the first child of its content view carries the blue
    // background.
    ViewGroup splash = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
    assertTrue(splash.isShown());
    assertEquals(0xFF1565C0, ((ColorDrawable) splash.getChildAt(0).getBackground()).getColor());
    assertTrue(activity.getNativeModule("CustomModule") instanceof CustomModule);
  }

  @Test
  public void customMethodSendsFiveMapsOfLaunchableAppsKeyedByPackage() {
    module().customMethod(null, callback);

    assertEquals("success", answer[0]);
    String[] notes = {"com.example.notes", "/data/app/notes.apk", "notes", "notes-1.0",
        "data:image/png;base64"};
    String[] value = null;
    // answer[1] to answer[5] give, for notes, its package, apk path, label, version and icon data
    // URI; for example, for i = 4 the first piece must be notes-1.0. After the loop, value holds
    // the comma-split pieces of the fifth map.
    for (int i = 1; i <= 5; i++) {
      Map<?, ?> map = (Map<?, ?>) answer[i];
      assertEquals(Set.of("com.example.notes", "com.example.maps", "com.drabetia"), map.keySet());
      value = map.get("com.example.notes").toString().split(",");
      assertEquals(notes[i - 1], value[0]);
    }
    // value[1] is the Base64 PNG, and its first pixel must equal the green drawable set by
    // install.
    byte[] png = Base64.decode(value[1], Base64.DEFAULT);
    assertEquals(0xFF2E7D32, BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0));
  }

  @Test
  public void customMethodAnswersErrorAndNoMapsWhenAnAppFails() {
    CustomModule module = module();
    // This app is installed after the module exists and has no icon; the whole call is then
    // expected to fail.
    install("broken", true, false);

    module.customMethod(null, callback);

    assertArrayEquals(new Object[] {"error", "", "", "", "", ""}, answer);
  }

  @Test
  public void uninstallPackageOpensDeleteDialogOrAnswersError() {
    CustomModule module = module();

    module.uninstallPackage("com.example.notes", null, callback);

    assertArrayEquals(new Object[] {"success"}, answer);
    assertTrue(new Intent(Intent.ACTION_DELETE, Uri.parse("package:com.example.notes"))
        .filterEquals(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));

    // From here on, Robolectric throws ActivityNotFoundException when no activity resolves an
    // intent, and no activity handles ACTION_DELETE, so the same uninstall must now answer error.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    module.uninstallPackage("com.example.notes", null, callback);

    assertArrayEquals(new Object[] {"error"}, answer);
  }
}
