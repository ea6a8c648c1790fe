// Stand-in for the platform's servers: each user's points, score task, score records and exchange offers, in memory.
package com.lordalia.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The score centre's state by user name. The task is one video: watching it to the end earns {@link #TASK_POINTS}
 * points once. Offers exchange points for y-coin (the account's {@code yCoin}). Tests reach it through
 * {@link PlatformServer#scores()}.
 */
public final class ScoreStore {

    static final int TASK_VIDEOS = 1;
    static final int TASK_POINTS = 20;

    /** One user's score state; lock it while reading and changing it together. */
    public static final class User {
        public int points;
        /** Task videos watched to the end. */
        int watched;
        /** Score records, oldest first: taskName, integralNumber, createTime. */
        final List<JsonObject> records = new ArrayList<JsonObject>();
        /** Exchange offers: id, integralNumber (points), yNumber (y-coin). */
        final JsonArray offers = new JsonArray();

        User() {
            offer("1", 10, 1);
            offer("2", 50, 5);
            offer("3", 100, 10);
        }

        private void offer(String id, int points, int yCoin) {
            JsonObject offer = new JsonObject();
            offer.addProperty("id", id);
            offer.addProperty("integralNumber", points);
            offer.addProperty("yNumber", yCoin);
            offers.add(offer);
        }

        /** Adds points (takes them when negative) and records what for. */
        public synchronized void add(String what, int n) {
            points += n;
            JsonObject record = new JsonObject();
            record.addProperty("taskName", what);
            record.addProperty("integralNumber", n);
            record.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            records.add(record);
        }
    }

    private final Map<String, User> users = new HashMap<String, User>();

    public synchronized User of(String userName) {
        User user = users.get(userName);
        if (user == null) {
            user = new User();
            users.put(userName, user);
        }
        return user;
    }
}
