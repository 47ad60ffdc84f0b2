/*
 * Exposes two JavaScript-callable native methods to React Native. One collects details of each
 * launchable installed app, and the other opens the system uninstall screen for a package. Each
 * method reports back through a callback whose first argument is a status string, "success" or
 * "error". Both methods use the React application context captured in the constructor.
 */
package com.drabetia;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class CustomModule extends ReactContextBaseJavaModule {
    ReactApplicationContext context;
    public CustomModule(@Nonnull ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        context=getReactApplicationContext();
    }

    @ReactMethod
    public void customMethod(Callback errorCallback,Callback successCallback){
        try{
            PackageManager pm = context.getPackageManager();
            // Lists every installed app, including services and libraries with no launcher entry,
            // so the loop below keeps only packages that have a launch intent.
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
            List<ApplicationInfo> launchablePackages = new ArrayList<>();
            for (ApplicationInfo appInfo : packages) {
                // check if the package has a launch intent (i.e., it can be launched)
                if (pm.getLaunchIntentForPackage(appInfo.packageName) != null) {
                    launchablePackages.add(appInfo);
                }
            }
            // All five maps use the package name as the key, so JavaScript can look up an app's
            // path, label, version and icon by the same key.
            HashMap<String,String> launchablePackages_name= new HashMap<String,String>();
            HashMap<String,String> launchablePackages_file= new HashMap<String,String>();
            HashMap<String,String> launchablePackages_app_name= new HashMap<String,String>();
            HashMap<String,String> launchablePackages_app_version= new HashMap<String,String>();
            HashMap<String,String> launchablePackages_app_icon= new HashMap<String,String>();

            for (ApplicationInfo app : launchablePackages) {
                launchablePackages_name.put(app.packageName,app.packageName);
                launchablePackages_file.put(app.packageName,app.sourceDir);
                // If a package is removed between the listing and this lookup, this throws and the
                // whole call falls through to the error branch rather than skipping that app.
                ApplicationInfo ai = pm.getApplicationInfo(app.packageName, 0);
                String appName = pm.getApplicationLabel(ai).toString();
                launchablePackages_app_name.put(app.packageName,appName);
                PackageInfo packageInfo = pm.getPackageInfo(app.packageName, 0);
                // versionName can be null for a package that declares none; it is passed on
                // unchanged.
                String versionName = packageInfo.versionName;
                launchablePackages_app_version.put(app.packageName,versionName);
                Drawable icon = pm.getApplicationIcon(app.packageName);
                // Some drawables report an intrinsic size of -1, and createBitmap rejects sizes
                // below 1, so such an icon becomes a 1x1 bitmap instead of throwing.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
                icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                icon.draw(new Canvas(bitmap));
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                // NO_WRAP keeps the Base64 text on one line, so the string is a single usable data
                // URI.
                String uri = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
                launchablePackages_app_icon.put(app.packageName,uri);
            }


            WritableMap writableMap_name = new WritableNativeMap();
            for (Map.Entry<String, String> pair : launchablePackages_name.entrySet()) {
                    writableMap_name.putString(pair.getKey(),pair.getValue());
            }

            WritableMap writableMap_file = new WritableNativeMap();
            for (Map.Entry<String, String> pair : launchablePackages_file.entrySet()) {
                writableMap_file.putString(pair.getKey(),pair.getValue());
            }

            WritableMap writableMap_app_name = new WritableNativeMap();
            for (Map.Entry<String, String> pair : launchablePackages_app_name.entrySet()) {
                writableMap_app_name.putString(pair.getKey(),pair.getValue());
            }

            WritableMap writableMap_app_version_name = new WritableNativeMap();
            for (Map.Entry<String, String> pair : launchablePackages_app_version.entrySet()) {
                writableMap_app_version_name.putString(pair.getKey(),pair.getValue());
            }

            WritableMap writableMap_app_icon = new WritableNativeMap();
            for (Map.Entry<String, String> pair : launchablePackages_app_icon.entrySet()) {
                writableMap_app_icon.putString(pair.getKey(),pair.getValue());
            }
            // Arguments arrive in JavaScript in this order: status, package names, APK paths,
            // labels, version names, icon URIs.
            successCallback.invoke("success",writableMap_name,writableMap_file,writableMap_app_name,writableMap_app_version_name,writableMap_app_icon);
        }
        catch (Exception e){
            // Any failure reports "error" through the same callback with empty strings in place of
            // the five maps, so callers must check the first argument.
            successCallback.invoke("error","","","","","");
        }
    }

    @ReactMethod
    public void uninstallPackage(String packageName, Callback unusedCallback,Callback resultCallback){
        try{
            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.setData(Uri.parse("package:" + packageName));
            // The context here is the application context, not an Activity, so the activity needs
            // a new task to start from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // "success" means only that the uninstall screen was opened, not that the user
            // confirmed removal.
            resultCallback.invoke("success");
        }
        catch (Exception e){
            resultCallback.invoke("error");
        }
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "CustomModule";
    }
}
