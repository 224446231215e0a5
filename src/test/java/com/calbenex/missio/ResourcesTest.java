/*
 * Checks that the app's string resources are reachable in Robolectric by reading the app name from
 * the running application.
 */
package com.calbenex.missio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appResourcesReachTheApp() {
        assertEquals("Missio", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
