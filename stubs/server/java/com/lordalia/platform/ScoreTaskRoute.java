// Stand-in for the platform's servers: the score task, its completion and the user's points.
package com.lordalia.platform;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * {@code /score/task}: the task (starNumber videos watched of endNumber, videoUrl: the task video's address, which
 * this stand-in does not serve); {@code /score/taskDone}: the video was watched to the end, adds the task's points
 * (refused once the task is done); {@code /score/total}: the user's points.
 */
final class ScoreTaskRoute extends ScoreRoute {

    static final String TASK = "/score/task";
    static final String TASK_DONE = "/score/taskDone";
    static final String TOTAL = "/score/total";

    private final String baseUrl;

    ScoreTaskRoute(Accounts accounts, ScoreStore scores, String baseUrl) {
        super(accounts, scores);
        this.baseUrl = baseUrl;
    }

    @Override
    void answer(HttpExchange exchange, String path, Map<String, String> params,
                Accounts.Account account, ScoreStore.User user) throws IOException {
        if (TASK.equals(path)) {
            JsonObject task = new JsonObject();
            task.addProperty("starNumber", user.watched);
            task.addProperty("endNumber", ScoreStore.TASK_VIDEOS);
            task.addProperty("videoUrl", baseUrl + "/score/video/task.mp4");
            Http.sendData(exchange, task);
            return;
        }
        if (TASK_DONE.equals(path)) {
            if (user.watched >= ScoreStore.TASK_VIDEOS) {
                Http.sendRefusal(exchange, 1002, "任务已完成");
                return;
            }
            user.watched++;
            user.add("观看视频", ScoreStore.TASK_POINTS);
        }
        Http.sendData(exchange, new JsonPrimitive(user.points));
    }
}
