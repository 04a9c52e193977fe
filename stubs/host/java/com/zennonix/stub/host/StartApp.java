/*
 * Host part: the start command. Starts the stand-in server, then runs the app under Robolectric
 * from its launcher (AppHost), acting out the user's steps given on the command line.
 */
package com.zennonix.stub.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class StartApp {
    public static void main(String[] args) {
        java.util.logging.LogManager.getLogManager().reset(); // the HTTP log would bury the screens
        System.setProperty("host.port", args.length > 0 ? args[0] : "0");
        System.setProperty("host.steps", args.length > 1 ? args[1] : "");
        Result r = new JUnitCore().run(AppHost.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
