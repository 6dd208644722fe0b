/*
 * Tests the reward activity through its host subclass under Robolectric. The test fills the shared
 * AdManager singleton with a full-size container holding the tagged countdown and close views, an
 * ad item and a listener that records each call, and only then builds the activity. The first run
 * waits for the reward, clicks close, and checks the call order and that the container was
 * detached. The second run destroys the activity while a task is still queued on the main looper,
 * then checks that no reward was recorded.
 */
package com.norvirix.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.project.host.HostRewardActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RewardAdActivityTest {

    @Test
    public void countdownGrantsTheRewardThenCloseEndsIt() throws Exception {
        // Every listener call is appended here, so the final assertions check both which calls
        // happened and their order.
        List<String> calls = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        AdManager manager = AdManager.getInstance();
        manager.container = new FrameLayout(app);
        manager.container.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        TextView countdown = new TextView(app);
        countdown.setTag(Constants.COUNTDOWN_TAG);
        View close = new View(app);
        close.setTag(Constants.CLOSE_BUTTON_TAG);
        manager.container.addView(countdown);
        manager.container.addView(close);
        // The item's second argument is 1 here, and the countdown reads "1" right after setup; the
        // second run passes 0.
        manager.adSettings = new AdConfig.Item("https://ads.example/reward", 1);
        manager.webAdListener = new NorvirixWebAdListener() {
            public void onWebAdPlayStart() { calls.add("start"); }
            public void onWebAdPlayFailed(String message) { calls.add("failed"); }
            public void onReward(String reward) { calls.add(reward); }
            public void onWebAdClose() { calls.add("close"); }
        };

        // setup() takes the activity through create, start and resume, so the countdown view has
        // already been written by the next line.
        ActivityController<HostRewardActivity> controller = Robolectric.buildActivity(HostRewardActivity.class).setup();
        assertEquals("1", countdown.getText().toString());
        // Five seconds of real time bound the wait; if no reward comes, the loop ends and the
        // final list assertion reports it instead of the test hanging.
        long end = System.currentTimeMillis() + 5000;
        while (!calls.contains(Constants.REWARD) && System.currentTimeMillis() < end) {
            // Each pass runs whatever is already queued on the main looper, then sleeps briefly in
            // real time before checking again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Clicking close after the reward is what yields the trailing "close" in the expected
        // list.
        close.performClick();
        controller.pause().stop().destroy();

        assertEquals(List.of("start", Constants.REWARD, "close"), calls);
        // The container must be out of the activity's view tree, so the second run can attach it
        // again.
        assertEquals(null, manager.container.getParent());

        // A last tick still queued on the main thread when the ad is destroyed grants nothing.
        calls.clear();
        // The same container and listener are reused, and only the item changes.
        manager.adSettings = new AdConfig.Item("https://ads.example/reward", 0);
        controller = Robolectric.buildActivity(HostRewardActivity.class).setup();
        end = System.currentTimeMillis() + 5000;
        // isIdle() turns false as soon as a task is queued; the loop stops there without running
        // it, so destroy happens with that task still pending.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        controller.pause().stop().destroy();
        // Running the leftover queue after destroy is what would deliver a late reward, if the
        // pending task still granted one.
        shadowOf(Looper.getMainLooper()).idle();
        // Only start and close are expected, so the pending task added nothing.
        assertEquals(List.of("start", "close"), calls);
    }
}
