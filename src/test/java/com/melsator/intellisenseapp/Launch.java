package com.melsator.intellisenseapp;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric against the community-server stand-in, signs in the first user of its
 * data file and prints what each page of the home shows: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        AppDriver app = new AppDriver();
        // Credentials come from the server's data file, so this class holds none of its own.
        com.google.gson.JsonObject user = app.server.getData().getAsJsonArray("users").get(0).getAsJsonObject();
        Activity main = app.signIn(user.get("account").getAsString(), user.get("password").getAsString());
        // Each home tab is clicked in turn, and every visible text is printed, joined by " | ".
        for (String page : new String[]{"首页", "消息通知", "我的"}) {
            AppDriver.click(main.getWindow().getDecorView(), page);
            System.out.println("== " + page + " ==");
            android.view.View pager = main.findViewById(R.id.pager);
            System.out.println(String.join(" | ", AppDriver.texts(main.getWindow().getDecorView())));
        }
        app.stop();
    }
}
