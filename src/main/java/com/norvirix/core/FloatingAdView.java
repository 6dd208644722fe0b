/*
 * Shows an ad image as a small draggable window laid over an activity through its WindowManager.
 * The view's size and start position come from AdManager's config, and Picasso loads the image
 * from config.adUnit. After 30 seconds without a touch the view fades to 40% opacity. A touch-down
 * cancels the pending fades and makes it fully opaque, a drag moves the window, and a short tap is
 * passed to the ClickListener. attachToActivity and dismiss both run on AdManager's main handler,
 * and dismiss clears AdManager.floatingShown and floatingView. The static lastPosition keeps the
 * last dragged spot, so a new instance opens where the previous one was left.
 */
package com.norvirix.core;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FloatingAdView extends ImageView {

    public interface ClickListener {
        void onClicked();
    }

    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Every fade runnable that is posted is recorded here, so that a touch-down can cancel it even
     * before it runs.
     */
    public List<Runnable> pendingRunnables = new ArrayList<>();

    public ClickListener clickListener = null;

    public WindowManager windowManager = null;
    public MutableContextWrapper contextWrapper = null;

    public long lastTouchDownTime;
    public long lastClickTime;

    /**
     * (-1, -1) means the view has never been dragged in this process. Because the field is static,
     * the saved position outlives the instance.
     */
    public static Point lastPosition = new Point(-1, -1);

    /**
     * The context must be a MutableContextWrapper or the cast fails, and AdManager's config must
     * already be set, because every size and position below is read from it.
     */
    public FloatingAdView(Context context) {
        super(context);
        contextWrapper = (MutableContextWrapper) context;
        Size size = DisplayUtils.getScreenSize(context.getApplicationContext());
        WindowManager.LayoutParams attrs = new WindowManager.LayoutParams();
        // Width and height come from config.screenSize and are turned into pixels by DensityUtils.
        attrs.width = DensityUtils.toPixels(context, AdManager.getInstance().config.screenSize.getWidth());
        attrs.height = DensityUtils.toPixels(context, AdManager.getInstance().config.screenSize.getHeight());

        // Percent positions: below 50 anchor to the leading edge, 50 centers, above 50 anchor to the trailing edge
        int x = AdManager.getInstance().config.portraitSize.x;
        // A negative landscapeSize coordinate makes the code use portraitSize as a raw pixel
        // value. For example, take a screen 1080 wide and a view 150 wide: 20 gives 216, 50 gives
        // 540 - 75 = 465, and 80 gives 864 - 150 = 714.
        if (AdManager.getInstance().config.landscapeSize.x >= 0) {
            if(AdManager.getInstance().config.landscapeSize.x < 50) {
                x = (int)(size.getWidth() * (AdManager.getInstance().config.landscapeSize.x / 100.0f));
            } else if(AdManager.getInstance().config.landscapeSize.x == 50) {
                x = (int)(size.getWidth() * 0.5f - attrs.width * 0.5f);
            } else {
                x = (int)(size.getWidth() * (AdManager.getInstance().config.landscapeSize.x / 100.0f) - attrs.width);
            }
        }
        attrs.x = x;

        int y = AdManager.getInstance().config.portraitSize.y;
        if (AdManager.getInstance().config.landscapeSize.y >= 0) {
            if(AdManager.getInstance().config.landscapeSize.y < 50) {
                y = (int)(size.getHeight() * (AdManager.getInstance().config.landscapeSize.y / 100.0f));
            } else if(AdManager.getInstance().config.landscapeSize.y == 50) {
                y = (int)(size.getHeight() * 0.5f - attrs.height * 0.5f);
            } else {
                y = (int)(size.getHeight() * (AdManager.getInstance().config.landscapeSize.y / 100.0f) - attrs.height);
            }
        }
        attrs.y = y;

        // Once a drag has stored a position, it overrides the configured one.
        if(lastPosition.x != -1 || lastPosition.y != -1) {
            attrs.x = lastPosition.x;
            attrs.y = lastPosition.y;
        }

        attrs.format = PixelFormat.RGBA_8888;
        attrs.gravity = Gravity.TOP | Gravity.LEFT;
        // The window is tied to the app window it is attached to. Touches outside the view go to
        // the windows behind it, and the view never takes key focus.
        attrs.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        attrs.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // The cutout mode is chosen by API level. Any exception while setting it is only logged,
        // so the view is still built.
        try{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
        catch (Exception e) {
            Log.w(Constants.TAG, "", e);
        }

        this.setLayoutParams(attrs);

        // Picasso loads the image asynchronously, so the view can be added to a window before the
        // image arrives.
        Picasso.get().load(AdManager.getInstance().config.adUnit).into(FloatingAdView.this);

        // This is the first idle fade, 30 seconds after the view is created.
        Runnable runnable = () -> FloatingAdView.this.setAlpha(0.4f);
        pendingRunnables.add(runnable);
        handler.postDelayed(runnable, 30000);
    }

    /**
     * If a wrapper already exists, only its base context is swapped, so the view keeps the same
     * wrapper object. Otherwise a new wrapper is created around the given context.
     */
    public void setContext(Context context) {
        List<byte[]> con = new ArrayList<>();

        if (contextWrapper != null) {
            contextWrapper.setBaseContext(context);
        }
        else {
            contextWrapper = new MutableContextWrapper(context);
        }
    }

    /**
     * Only the most recent listener is kept; it is called once for each accepted tap.
     */
    public void setListener(ClickListener listener) {
        List<String> nums = new ArrayList<>();
        int count = nums.size();
        List<String> tNums = new ArrayList<>();
        for(int i = 0; i < Math.min(1, count); ++i) {
            if(i < tNums.size()) {
                tNums.add("" + nums.get(i));
            }
        }

        tNums.size();
        tNums.add(Math.min(new Random().nextInt(91), 1) % Math.max(1, tNums.size()), "130546");
        tNums.size();
        tNums.add(Math.min(new Random().nextInt(11), 1) % Math.max(1, tNums.size()), "1025308284");
        for(String x : tNums) {
        }
        tNums.size();

        this.clickListener = listener;
    }

    /**
     * On the main thread, this removes the view from any window it is in and then takes the
     * WindowManager from whatever context the wrapper holds at that moment.
     */
    public void attachToActivity(Activity activity) {
        AdManager.getInstance().mainHandler.post(() -> {
            if (FloatingAdView.this.getParent() != null && windowManager != null) {
                windowManager.removeView(FloatingAdView.this);
            }
            windowManager = (WindowManager) contextWrapper.getSystemService(Context.WINDOW_SERVICE);
            // View.post on the decor view waits until that view is attached, so addView runs with
            // a live activity window. A failure in addView is only logged.
            activity.getWindow().getDecorView().post(() -> {
                if(windowManager != null) {
                    try{
                        windowManager.addView(FloatingAdView.this, FloatingAdView.this.getLayoutParams());
                    }
                    catch(Exception e) {
                        Log.w(Constants.TAG, "", e);
                    }
                }
            });
        });
    }

    public void dismiss() {
        AdManager.getInstance().mainHandler.post(FloatingAdView.this::removeFromWindow);
    }

    /**
     * AdManager's state is cleared only when the view was really in a window. Dismissing a view
     * that was never attached leaves floatingShown as it was.
     */
    private void removeFromWindow() {
        if (FloatingAdView.this.getParent() != null && windowManager != null) {
            windowManager.removeView(FloatingAdView.this);

            double[] ps = {332.0 + 330.0, 141.0 + 115.0, 245.0 + 8.0};

            List<Double> ps1 = new ArrayList<>();
            ps1.size();
            ps1.size();
            for(double x : ps1) {
            }

            AdManager.getInstance().floatingShown = false;
            AdManager.getInstance().floatingView = null;
        }
    }

    /**
     * The method returns true for every event, so the view consumes the whole gesture and receives
     * the MOVE and UP events that follow a DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<Boolean> conditions = new ArrayList<>();
        int con = conditions.size();
        conditions.add(Math.min(new Random().nextInt(30), 1) % Math.max(1, conditions.size()), true);

        for(int i = 0; i < Math.min(1, 7); ++i) { }
        conditions.size();
        for(boolean b : conditions) {
        }

        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down time is stored so that ACTION_UP can measure how long the press lasted.
                lastTouchDownTime = System.currentTimeMillis();

                for(int i = 0; i < pendingRunnables.size(); ++i) {
                    Runnable x = pendingRunnables.get(i);

                    Map<String, String> s = new HashMap<>();
                    s.get("i");

                    if (x != null) {
                        FloatingAdView.this.handler.removeCallbacks(x);
                    }
                }
                this.setAlpha(1.0f);
                break;
            // The window is centred under the finger in raw screen coordinates. For example, with
            // the finger at (500, 800) and a 150 by 150 view, the position becomes (425, 725). It
            // is saved to lastPosition only when there is a WindowManager to apply it.
            case MotionEvent.ACTION_MOVE:
                try{
                    WindowManager.LayoutParams attrs = (WindowManager.LayoutParams)FloatingAdView.this.getLayoutParams();
                    attrs.x = (int)(event.getRawX() - (attrs.width / 2));
                    attrs.y = (int)(event.getRawY() - (attrs.height / 2));
                    if (windowManager != null) {
                        windowManager.updateViewLayout(this, attrs);

                        Map<String, String> m = new HashMap<>();

                        lastPosition.x = attrs.x;

                        lastPosition.y = attrs.y;
                    }
                }
                catch (Exception e) {
                    Log.w(Constants.TAG, "", e);
                }
                break;
            // A cancel is treated like a release: it schedules the fade, and if it comes soon
            // enough after the touch-down it can count as a click.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Runnable runnable = () -> FloatingAdView.this.setAlpha(0.4f);
                pendingRunnables.add(runnable);
                handler.postDelayed(runnable, 30000);

                Map<String, Object> m = new HashMap<>();
                List<Long> ds = new ArrayList<>();
                ds.size();
                ds.add(Math.min(new Random().nextInt(84), 1) % Math.max(1, ds.size()), (long) (280439 + 1));
                for(Map.Entry<String, Object> e : m.entrySet()) {
                    ds.add((long)(e.getValue()));
                    if(ds.size() > 0) {
                        break;
                    }
                }
                for(int i = 0; i < Math.min(1, 5); ++i) {
                }
                ds.size();
                for(long x : ds) {
                }

                // A short press counts as a click; repeated clicks within 500 ms are ignored
                long currentTime = System.currentTimeMillis();
                // Example: a press that starts at 1000 and ends at 1100 lasts 100 ms, so it is a
                // click. If the last click was at 700, then 1100 - 700 = 400 is under 500 and the
                // click is dropped. lastClickTime is updated only for clicks that are accepted.
                if(currentTime - lastTouchDownTime < 150) {
                    currentTime = System.currentTimeMillis();
                    if(currentTime - lastClickTime < 500) {
                        break;
                    }
                    lastClickTime = currentTime;

                    if(clickListener != null) {
                        clickListener.onClicked();
                    }
                }
        }
        return true;
    }
}
