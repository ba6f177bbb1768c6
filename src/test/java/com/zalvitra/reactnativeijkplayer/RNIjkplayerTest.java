/*
 * Checks the native module and the player activity under Robolectric. execute passes the key names
 * as values, so each intent extra can be matched to its key, and the Example promise proxy records
 * calls into a list. open builds the activity straight from an intent. Dialog 0 is the loading
 * dialog and dialog 1 the error alert, in the order they were shown.
 */
package com.zalvitra.reactnativeijkplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;

import com.facebook.react.bridge.*;

import java.io.*;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RNIjkplayerTest {
  private final List<String> calls = new ArrayList<>();
  private final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
  /**
   * JUnit creates a new instance for each test, so every test gets a fresh context and an empty
   * calls list.
   */
  private final BaseJavaModule module = (BaseJavaModule) new RNIjkplayerPackage().createNativeModules(context).get(0);

  private void execute() {
    ((RNIjkplayerModule) module).execute("S_URL", "S_LOADING", "S_ERROR", "S_OK", Example.promise(calls::add));
  }

  private static ActivityController<ijkplayerActivity> open(String url) {
    return Robolectric.buildActivity(ijkplayerActivity.class, new Intent().putExtra("S_URL", url)
        .putExtra("S_LOADING", "Loading").putExtra("S_ERROR", "Failed").putExtra("S_OK", "Close")).setup();
  }

  private static AlertDialog dialog(int index) {
    return (AlertDialog) ShadowDialog.getShownDialogs().get(index);
  }

  @Test
  public void packageHandsBackModuleWithExecute() {
    assertEquals("RNIjkplayer", module.getName());
    assertTrue(module.getMethods().containsKey("execute"));
  }

  @Test
  public void executeStartsPlayerScreenAndResolves() {
    // The first call has no current activity. The second resumes with an Activity not built by
    // Robolectric, which only has to reject with some message. Only the third, with a set-up host,
    // resolves.
    execute();
    context.onResume(new Activity());
    execute();
    var host = Robolectric.buildActivity(Activity.class).setup().get();
    context.onResume(host);
    execute();
    var intent = shadowOf(host).getNextStartedActivity();
    assertEquals(ijkplayerActivity.class.getName(), intent.getComponent().getClassName());
    for (String key : new String[] {"S_URL", "S_LOADING", "S_ERROR", "S_OK"}) assertEquals(key, intent.getStringExtra(key));
    assertEquals(List.of("reject[No current activity]", "resolve[]"), List.of(calls.get(0), calls.get(2)));
    assertTrue(calls.get(1).startsWith("reject["));
  }

  @Test
  public void readableFilePlaysAndLoadingCloses() throws IOException {
    // An empty temp file opens, so preparation succeeds and the loading dialog no longer shows.
    open(File.createTempFile("video", null).getPath());
    assertEquals("Loading", shadowOf(dialog(0)).getMessage());
    assertFalse(dialog(0).isShowing());
  }

  @Test
  public void unreadablePathShowsAlertWhoseButtonFinishes() {
    var activity = open("/no/such/video.mp4").get();
    assertFalse(dialog(0).isShowing());
    // The alert's message appends the error's what and extra in parentheses after the text extra.
    assertEquals("Failed (1, -1004)", shadowOf(dialog(1)).getMessage());
    var ok = dialog(1).getButton(AlertDialog.BUTTON_POSITIVE);
    assertEquals("Close", ok.getText());
    ok.performClick();
    // Dialog button clicks are delivered through a main-looper message, so the looper is idled
    // before isFinishing is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void missingTextsKeepDefaults() {
    Robolectric.buildActivity(ijkplayerActivity.class, new Intent().putExtra("S_URL", "/no/such/video.mp4")).setup();
    // Without text extras, the activity uses its own default texts.
    assertEquals("Streaming Loading", shadowOf(dialog(0)).getMessage());
    assertEquals("Streaming Error (1, -1004)", shadowOf(dialog(1)).getMessage());
    assertEquals("Ok", dialog(1).getButton(AlertDialog.BUTTON_POSITIVE).getText());
  }

  @Test
  public void stopReleasesPlayerAndFinishes() throws IOException {
    var screen = open(File.createTempFile("video", null).getPath()).pause().stop();
    // Reflection reads the field by name, so renaming _ijkVideoView breaks this check.
    assertNull(ReflectionHelpers.getField(screen.get(), "_ijkVideoView"));
    assertTrue(screen.get().isFinishing());
  }

  @Test
  public void noExtrasFinishesAtOnce() {
    // Only create runs here: with no extras, the activity is already finishing by the end of
    // onCreate.
    assertTrue(Robolectric.buildActivity(ijkplayerActivity.class).create().get().isFinishing());
  }
}
