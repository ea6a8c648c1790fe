// Stand-in for the platform's servers: what a user meets after a login (seed accounts, login gift bags, messages), kept in memory.
package com.lordalia.platform;

import com.google.gson.JsonParseException;
import com.lordalia.ysdk.utils.Encrypt;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Read from {@code login_state.json} in the data folder at start: {@code accounts} made on the platform (user name,
 * plain password, and optionally frozen with a reason, phone, nick name, y-coin, real name and id card) and
 * {@code giftBags} waiting (appId, user name, gift name and content) and {@code messages} (user name, title and
 * content) put into the user centre's store. Tests add gift bags with {@link #putGift}.
 */
public final class LoginState {

    /** A login gift bag waiting for a user of an app. */
    public static final class Gift {
        String appId;
        String userName;
        String name;
        String content;
    }

    private static final class Seed {
        String userName;
        String password;
        boolean frozen;
        String freezeReason = "";
        String phone = "";
        String nickName;
        int yCoin;
        String realName = "";
        String idCard = "";
    }

    private static final class Message {
        String userName;
        String title;
        String content;
    }

    private static final class Data {
        List<Seed> accounts;
        List<Gift> giftBags;
        List<Message> messages;
    }

    private final Map<String, Gift> gifts = new HashMap<String, Gift>();

    static LoginState load(Path dataDir, Accounts accounts, UcStore userCentre) {
        LoginState state = new LoginState();
        Path json = dataDir.resolve("login_state.json");
        if (!Files.isRegularFile(json)) {
            return state;
        }
        Data data;
        try (Reader reader = Files.newBufferedReader(json, StandardCharsets.UTF_8)) {
            data = Http.GSON.fromJson(reader, Data.class);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + json, e);
        } catch (JsonParseException e) {
            throw new IllegalStateException("bad JSON in " + json + ": " + e.getMessage(), e);
        }
        if (data != null && data.accounts != null) {
            for (Seed s : data.accounts) {
                Accounts.Account a = accounts.register(s.userName, Encrypt.encryptToMD5(s.password));
                if (a == null) {
                    continue;
                }
                a.frozen = s.frozen;
                a.freezeReason = s.freezeReason;
                a.phone = s.phone;
                a.nickName = s.nickName == null ? s.userName : s.nickName;
                a.yCoin = s.yCoin;
                a.realName = s.realName;
                a.idCard = s.idCard;
            }
        }
        if (data != null && data.giftBags != null) {
            for (Gift g : data.giftBags) {
                state.putGift(g.appId, g.userName, g.name, g.content);
            }
        }
        if (data != null && data.messages != null) {
            for (Message m : data.messages) {
                userCentre.addMessage(m.userName, m.title, m.content);
            }
        }
        return state;
    }

    /** Puts a gift bag waiting for the user of the app (a test's own call). */
    public synchronized void putGift(String appId, String userName, String name, String content) {
        Gift gift = new Gift();
        gift.appId = appId;
        gift.userName = userName;
        gift.name = name;
        gift.content = content;
        gifts.put(appId + "/" + userName, gift);
    }

    /** The gift bag waiting for the user of the app, null when none is. */
    synchronized Gift gift(String appId, String userName) {
        return gifts.get(appId + "/" + userName);
    }

    /** Takes the waiting gift bag away as claimed; null when none was waiting. */
    synchronized Gift claim(String appId, String userName) {
        return gifts.remove(appId + "/" + userName);
    }
}
