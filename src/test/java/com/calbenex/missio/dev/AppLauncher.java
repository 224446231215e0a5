/*
 * Runs the app under Robolectric for a person rather than as a test. The main method runs one of
 * two test methods through JUnitCore, chosen by the launcher.graphics system property, and exits
 * with the result. Both methods call launch, which starts MissioServer, resolves the manifest's
 * launcher activity and drives it through setup. It then prints the visible view tree depth-first
 * through the recursive dump method. In native mode only, it also writes a PNG of the decor view,
 * and finally takes the activity down through pause, stop and destroy.
 */
package com.calbenex.missio.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import com.calbenex.missio.stubs.server.MissioServer;

/**
 * "Starts" the app for a person: starts the API server stand-in on this machine, boots
 * Robolectric, launches the LAUNCHER activity from the manifest, prints the visible view tree and
 * (graphics=native only) writes a PNG screenshot.
 *
 * <p>Not a test (name does not match surefire's includes). Run with:
 *   mvn -q test-compile exec:exec@launch                      (native graphics, PNG)
 *   mvn -q test-compile exec:exec@launch -Dlauncher.graphics=legacy   (text dump only)
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

  public static void main(String[] args) {
    String mode = System.getProperty("launcher.graphics", "native");
    // Any value other than exactly "legacy", including a misspelling, selects native graphics.
    String method = "legacy".equals(mode) ? "launchLegacyGraphics" : "launchNativeGraphics";
    // Request.method runs only the chosen method, still under RobolectricTestRunner, so that
    // method's @GraphicsMode takes effect.
    Result result = new JUnitCore().run(Request.method(AppLauncher.class, method));
    for (Failure f : result.getFailures()) {
      System.err.println("LAUNCH FAILED: " + f.getTrace());
    }
    // Exit status 0 only when the run succeeded, so scripts can check it.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void launchNativeGraphics() throws Exception {
    launch(true);
  }

  /**
   * Legacy graphics does not paint real pixels, so this mode prints the tree but takes no
   * screenshot.
   */
  @Test @GraphicsMode(GraphicsMode.Mode.LEGACY)
  public void launchLegacyGraphics() throws Exception {
    launch(false);
  }

  private void launch(boolean screenshot) throws Exception {
    MissioServer.start();
    Application app = RuntimeEnvironment.getApplication();
    System.out.println("Application: " + app.getClass().getName());
    // Android returns null here when no activity declares MAIN/LAUNCHER, hence the explicit error
    // below.
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (intent == null) {
      throw new IllegalStateException("No MAIN/LAUNCHER activity in the manifest of " + app.getPackageName());
    }
    // asSubclass throws ClassCastException if the manifest names a class that is not an Activity.
    Class<? extends Activity> cls =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    System.out.println("Launcher activity: " + cls.getName());

    // setup() runs create, start, postCreate and resume and makes the window visible; idling the
    // looper then runs anything those steps posted.
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
    shadowOf(Looper.getMainLooper()).idle();
    Activity activity = controller.get();
    View decor = activity.getWindow().getDecorView();

    System.out.println("=== visible view tree (" + decor.getWidth() + "x" + decor.getHeight() + ") ===");
    dump(decor, 0);

    if (screenshot) {
      // Android rejects a zero width or height here, so a decor view that was never laid out fails
      // at this point.
      Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
      decor.draw(new Canvas(bitmap));
      // The output directory comes from launcher.out; if mkdirs fails, the FileOutputStream below
      // throws instead.
      File dir = new File(System.getProperty("launcher.out", "target/screenshots"));
      dir.mkdirs();
      // The file is named after the activity, so each run overwrites the previous screenshot.
      File png = new File(dir, cls.getSimpleName() + ".png");
      try (OutputStream os = new FileOutputStream(png)) {
        // PNG is lossless, so Android ignores the quality argument of 100.
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
          throw new IllegalStateException("Bitmap.compress returned false");
        }
      }
      System.out.println("Screenshot: " + png.getAbsolutePath());
    }
    controller.pause().stop().destroy();
  }

  private static void dump(View v, int depth) {
    // A view that is not VISIBLE is skipped together with its whole subtree.
    if (v.getVisibility() != View.VISIBLE) return;
    StringBuilder sb = new StringBuilder();
    // Two spaces per level of depth show nesting.
    for (int i = 0; i < depth; i++) sb.append("  ");
    sb.append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) {
      // Ids that are not resource entries, such as generated ones, make the lookup throw, so they
      // print as hex instead.
      try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); }
      catch (RuntimeException ignored) { sb.append(" #0x").append(Integer.toHexString(v.getId())); }
    }
    // Left and top are relative to the parent, not to the screen.
    sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
        .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
    if (v instanceof TextView) {
      CharSequence t = ((TextView) v).getText();
      // Text is printed as it stands, so a newline inside it splits the entry across output lines.
      if (t != null && t.length() > 0) sb.append(" \"").append(t).append('"');
    }
    System.out.println(sb);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
    }
  }
}
