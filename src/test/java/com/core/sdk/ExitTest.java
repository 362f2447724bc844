/*
 * Checks that TopManager.toExit sends the user to the home screen and then ends the process with
 * status 0. It does this by swapping in a security manager that turns the exit call into an
 * exception.
 */
package com.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.core.sdk.platfrom.TopManager;

import org.junit.Test;

import java.security.Permission;

public class ExitTest extends SdkTestBase {

    /** Turns the SDK's System.exit into an exception so that the test JVM lives on. */
    private static class NoExit extends SecurityManager {
        /**
         * Allowing every other permission lets the test run normally, including the
         * setSecurityManager(null) call in the finally block.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void exitGoesHomeAndEndsTheProcess() throws Exception {
        startSdk();
        init();
        System.setSecurityManager(new NoExit());
        try {
            assertEquals("exit 0", assertThrows(SecurityException.class, () -> TopManager.getInstance().toExit()).getMessage());
        } finally {
            // Removing the manager in finally keeps later tests free of it even when the assertion
            // fails.
            System.setSecurityManager(null);
        }
        // The home intent was already started before the exit was attempted.
        Intent home = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
