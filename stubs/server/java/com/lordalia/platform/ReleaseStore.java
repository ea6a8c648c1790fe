// Stand-in for the platform's servers (update/download/splash), used by tests and local runs.
package com.lordalia.platform;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Releases read from {@code releases.json} in the data folder at start, plus releases added by
 * test calls. When both hold the same appId and versionCode, the one added last by a call wins.
 */
final class ReleaseStore {

    /** One entry of releases.json; {@code file} is relative to the data folder. */
    private static final class Entry {
        String appId;
        int versionCode;
        String file;
        String note;
        String isForbidden;
        String isForce;
        String jumpUrl;
    }

    private final List<Release> fromData;
    private final List<Release> added = new CopyOnWriteArrayList<Release>();

    private ReleaseStore(List<Release> fromData) {
        this.fromData = Collections.unmodifiableList(fromData);
    }

    static ReleaseStore load(Path dataDir) {
        Path json = dataDir.resolve("releases.json");
        List<Release> releases = new ArrayList<Release>();
        if (!Files.isRegularFile(json)) {
            System.err.println("[platform stand-in] no " + json + ", starting without data releases");
            return new ReleaseStore(releases);
        }
        Entry[] entries;
        try (Reader reader = Files.newBufferedReader(json, StandardCharsets.UTF_8)) {
            entries = Http.GSON.fromJson(reader, Entry[].class);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + json, e);
        } catch (JsonParseException e) {
            throw new IllegalStateException("bad JSON in " + json + ": " + e.getMessage(), e);
        }
        if (entries == null) {
            return new ReleaseStore(releases);
        }
        for (Entry e : entries) {
            if (e == null || e.file == null) {
                throw new IllegalStateException("release without \"file\" in " + json);
            }
            Path file = dataDir.resolve(e.file);
            byte[] content;
            try {
                content = Files.readAllBytes(file);
            } catch (IOException ex) {
                throw new UncheckedIOException("cannot read release file " + file + " named in " + json, ex);
            }
            releases.add(new Release(e.appId, e.versionCode, content, e.note, e.isForbidden, e.isForce, e.jumpUrl));
        }
        return new ReleaseStore(releases);
    }

    void add(Release release) {
        added.add(release);
    }

    void clearAdded() {
        added.clear();
    }

    /** The release of appId with exactly this version code, or null. */
    Release find(String appId, int versionCode) {
        for (Release r : inLookupOrder()) {
            if (r.appId.equals(appId) && r.versionCode == versionCode) {
                return r;
            }
        }
        return null;
    }

    /** The release of appId with the highest version code above {@code versionCode}, or null. */
    Release newestAbove(String appId, int versionCode) {
        Release best = null;
        for (Release r : inLookupOrder()) {
            if (r.appId.equals(appId) && r.versionCode > versionCode
                    && (best == null || r.versionCode > best.versionCode)) {
                best = r;
            }
        }
        return best;
    }

    /** Added releases, last added first, then the data releases. */
    private List<Release> inLookupOrder() {
        List<Release> all = new ArrayList<Release>(added);
        Collections.reverse(all);
        all.addAll(fromData);
        return all;
    }
}
