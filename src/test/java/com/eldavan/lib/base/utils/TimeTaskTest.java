package com.eldavan.lib.base.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TimeTaskTest {

    @Test
    public void countsDownEachSecondPausesAndEnds() {
        final List<Integer> seconds = new ArrayList<>();
        TimeTask task = ExTimerUtils.getInstance().addTask("count", 3000L);
        assertNull(ExTimerUtils.getInstance().addTask("count", 1000L));
        task.setTimerListener(new TimeTask.TimerListener() {
            @Override
            public void onTickMillis(long millis) {
            }

            @Override
            public void onTick(int s) {
                seconds.add(s);
            }
        });
        task.start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        task.pause();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(2), seconds);

        task.start();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(2, 1, 0), seconds);
        assertFalse(ExTimerUtils.getInstance().taskNames.contains("count"));
    }
}
