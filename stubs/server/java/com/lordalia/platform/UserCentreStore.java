// Stand-in for the platform's servers: the user centre's questionnaires, game gift packs and service contacts.
package com.lordalia.platform;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * What each app offers in its user centre, read from {@code user_centre.json} in the data folder (appId -> questionnaire,
 * gift packs, service contacts), and what each user of an app did with it: answers, questionnaire gift taken, pack codes.
 */
final class UserCentreStore {

    static final class App {
        Questionnaire questionnaire;
        List<Pack> giftPackages = Collections.emptyList();
        List<JsonObject> service = Collections.emptyList();
    }

    static final class Questionnaire {
        String id;
        String title;
        List<String> questions;
        int yCoin;
    }

    static final class Pack {
        String id;
        String name;
        String content;
    }

    /** Questionnaire state of a user: absent = open, answered = gift to take, taken = done. */
    enum State { ANSWERED, TAKEN }

    private final Map<String, App> apps;
    private final Map<String, State> states = new HashMap<String, State>();
    private final Map<String, Map<String, String>> answers = new HashMap<String, Map<String, String>>();
    private final Map<String, String> codes = new HashMap<String, String>();

    private UserCentreStore(Map<String, App> apps) {
        this.apps = apps;
    }

    static UserCentreStore load(Path dataDir) {
        Path json = dataDir.resolve("user_centre.json");
        if (!Files.isRegularFile(json)) {
            return new UserCentreStore(new HashMap<String, App>());
        }
        try (Reader reader = Files.newBufferedReader(json, StandardCharsets.UTF_8)) {
            Map<String, App> apps = Http.GSON.fromJson(reader, new TypeToken<Map<String, App>>() { }.getType());
            return new UserCentreStore(apps == null ? new HashMap<String, App>() : apps);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + json, e);
        }
    }

    /** The app's offer; an app without an entry offers nothing. */
    App app(String appId) {
        App app = apps.get(appId);
        return app == null ? new App() : app;
    }

    synchronized State state(String appId, String userName) {
        return states.get(appId + "/" + userName);
    }

    /** Keeps the user's answers of the app's questionnaire; the gift is then his to take. */
    synchronized void answer(String appId, String userName, Map<String, String> form) {
        answers.put(appId + "/" + userName, form);
        if (state(appId, userName) == null) {
            states.put(appId + "/" + userName, State.ANSWERED);
        }
    }

    synchronized void taken(String appId, String userName) {
        states.put(appId + "/" + userName, State.TAKEN);
    }

    /** The user's code of the pack, null while not taken; {@code take} makes one the first time. */
    synchronized String code(String appId, String userName, String packId, boolean take) {
        String key = appId + "/" + userName + "/" + packId;
        if (take && !codes.containsKey(key)) {
            codes.put(key, UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase());
        }
        return codes.get(key);
    }
}
