/*
 * Checks that a TimeoutThread tells its owner once when its wait runs out and not at all after
 * cancel; both threads share one counter, so the count staying at 1 shows the cancelled thread
 * added nothing.
 */
package com.dranelio.iphonelaunche.applethemer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TimeoutThreadTest {
    @Test
    public void ownerIsToldOnlyWhenTheWaitRunsOut() throws Exception {
        AtomicInteger fired = new AtomicInteger();
        TimeoutOwner owner = fired::incrementAndGet;

        TimeoutThread late = new TimeoutThread(owner, 50);
        late.join(5000);
        assertEquals(1, fired.get());
        assertTrue(late.isTimedOut());

        TimeoutThread cancelled = new TimeoutThread(owner, 10000);
        cancelled.cancel();
        // The 10000 ms wait is far longer than the 5000 ms join, so a dead thread here shows that
        // cancel ended it early rather than the wait running out.
        cancelled.join(5000);
        assertFalse(cancelled.isAlive());
        assertEquals(1, fired.get());
        assertFalse(cancelled.isTimedOut());
    }
}
