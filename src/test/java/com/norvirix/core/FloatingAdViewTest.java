/*
 * Robolectric tests of FloatingAdView's placement and touch handling. Each test puts a config with
 * a file-URI image and a 40*20 size into AdManager's shared instance, then builds the view on a
 * MutableContextWrapper around a real activity. Placement is checked against DisplayUtils' screen
 * size, and touch sequences are fed straight to onTouchEvent.
 */
package com.norvirix.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.MutableContextWrapper;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatingAdViewTest {
    private Activity activity;
    private Size screen;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = DisplayUtils.getScreenSize(activity);
        // Resets the static lastPosition before each test, so a position saved by an earlier test
        // cannot leak in.
        FloatingAdView.lastPosition.set(-1, -1);
    }

    private FloatingAdView show(String sizes) {
        String image = new File("src/main/res/drawable/norvirix_base.png").toURI().toString();
        AdManager.getInstance().config = new AdConfig("{\"adUnit\":\"" + image + "\",\"screenSize\":\"40*20\"," + sizes + "}");
        return new FloatingAdView(new MutableContextWrapper(activity));
    }

    private static WindowManager.LayoutParams place(FloatingAdView view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void placedByPercentOrByPixelsWhenNegative() {
        // With 25*75, x is a quarter of the screen width and y is three quarters of the height
        // minus the view's height: on a 1000*2000 screen with a 40 px tall view that is 250 and
        // 1460.
        WindowManager.LayoutParams low = place(show("\"landscapeSize\":\"25*75\""));
        assertEquals((int) (screen.getWidth() * 0.25f), low.x);
        assertEquals((int) (screen.getHeight() * 0.75f - low.height), low.y);

        // With 50*-1, x centres the view (half the screen width minus half the view width), and
        // the negative y percent makes y the pixel value 9 from portraitSize.
        WindowManager.LayoutParams mid = place(show("\"landscapeSize\":\"50*-1\",\"portraitSize\":\"7*9\""));
        assertEquals((int) (screen.getWidth() * 0.5f - mid.width * 0.5f), mid.x);
        assertEquals(9, mid.y);
    }

    private static void touch(FloatingAdView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void shortPressClicksOnceAndDragMovesWithoutClick() throws Exception {
        FloatingAdView view = show("\"landscapeSize\":\"0*0\"");
        int[] clicks = {0};
        view.setListener(() -> clicks[0]++);
        view.attachToActivity(activity);
        // Drains pending main-thread work so anything posted while attaching has run before the
        // touches.
        shadowOf(Looper.getMainLooper()).idle();

        // Two quick taps at the same point yield a single click.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(1, clicks[0]);

        // Waits 600 ms so the next gesture is not held back by that limit; the 200 ms hold after
        // moving then checks that a drag to 100,200 fires no click.
        Thread.sleep(600);
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 100, 200);
        Thread.sleep(200);
        touch(view, MotionEvent.ACTION_UP, 100, 200);
        assertEquals(1, clicks[0]);
        // After the drag the view is centred on the finger: x and y are the touch point minus half
        // the view's size, and x is also kept in lastPosition.
        assertEquals(100 - place(view).width / 2, FloatingAdView.lastPosition.x);
        assertEquals(200 - place(view).height / 2, place(view).y);
    }
}
