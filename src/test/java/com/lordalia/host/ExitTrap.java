package com.lordalia.host;

/** Runs an action that should end the process, stops the exit and returns its status (-1 when it did not exit). */
public class ExitTrap {

    /**
     * Returns the exit status the action asked for, or -1 when it ran to the end without exiting.
     */
    public static int exitStatusOf(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        // checkPermission is left empty so every other permission check passes while the action
        // runs; only exiting is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status travels as the exception message and is parsed back below.
                throw new SecurityException(String.valueOf(status));
            }
        });
        try {
            action.run();
            return -1;
        } catch (SecurityException exit) {
            return Integer.parseInt(exit.getMessage());
        } finally {
            // The previous manager is always put back, so later tests see the usual exit handling.
            System.setSecurityManager(before);
        }
    }
}
