/*
 * Runs the bridge end to end under Robolectric with a path or URL taken from the url system
 * property. It resumes the React context with a host activity, calls execute, builds the player
 * activity from the intent the host started, then prints each shown dialog's state and message and
 * whether the screen is finishing after pause and stop.
 */
package com.zalvitra.reactnativeijkplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;

import com.facebook.react.bridge.*;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

// The React Native host's part: mvn -B test -Dtest=Example -Durl=PATH_OR_URL
@RunWith(RobolectricTestRunner.class)
public class Example {

  /**
   * Every Promise call becomes its method name followed by its arguments in brackets, such as
   * reject[No current activity]; the handler returns null, which fits Promise's void methods.
   */
  static Promise promise(Consumer<String> sink) {
    return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[] {Promise.class},
        (proxy, method, args) -> { sink.accept(method.getName() + Arrays.toString(args)); return null; });
  }

  @Test
  public void openPlayer() {
    var context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    var host = Robolectric.buildActivity(Activity.class).setup().get();
    // Without onResume the context has no current activity, and execute rejects instead of
    // starting the screen, as the tests show.
    context.onResume(host);
    ((RNIjkplayerModule) new RNIjkplayerPackage().createNativeModules(context).get(0))
        .execute(System.getProperty("url"), "Loading...", "Cannot play", "OK", promise(System.out::println));
    // Robolectric records started activities without launching them, so the recorded intent is
    // built into the player activity here.
    var screen = Robolectric.buildActivity(ijkplayerActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      System.out.println((dialog.isShowing() ? "showing: " : "closed: ") + shadowOf((AlertDialog) dialog).getMessage());
    }
    System.out.println("finished: " + screen.pause().stop().get().isFinishing());
  }
}
