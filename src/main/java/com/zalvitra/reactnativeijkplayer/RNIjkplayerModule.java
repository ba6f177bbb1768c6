/*
 * Exposes one React Native method that opens the player screen. It forwards a URL and three
 * display strings to that activity as intent extras. It settles the promise once the activity has
 * been started.
 */
package com.zalvitra.reactnativeijkplayer;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNIjkplayerModule extends ReactContextBaseJavaModule {

  private final ReactApplicationContext reactContext;

  public RNIjkplayerModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @Override
  public String getName() {
    // The name under which JavaScript code reaches this module.
    return "RNIjkplayer";
  }

  @ReactMethod
  public void execute(String sUrl, String sLoadingText, String sErrorText, String sOkText, Promise promise) {
    try {
      Activity activity = getCurrentActivity();
      if(null!=activity) {
        // The activity is looked up by name at run time, so a missing class throws and rejects the
        // promise through the catch below.
        Class aimActivity = Class.forName("com.zalvitra.reactnativeijkplayer.ijkplayerActivity");
        Intent intent = new Intent(activity,aimActivity);

        // These extra keys must match the ones ijkplayerActivity reads in onCreate.
        intent.putExtra("S_URL", sUrl);
        intent.putExtra("S_LOADING", sLoadingText);
        intent.putExtra("S_ERROR", sErrorText);
        intent.putExtra("S_OK", sOkText);

        activity.startActivity(intent);

        // Resolves as soon as the activity is launched, not when playback succeeds, fails or ends.
        promise.resolve("");
      } else {
        promise.reject("No current activity");
      }
    } catch(Exception e) {
      promise.reject(e);
    }
  }
}
