// Stand-in for the platform's servers (update/download/splash), used by tests and local runs.
package com.lordalia.platform;

/** One downloadable release of an app: its version code, its bytes and the update info sent with it. */
final class Release {

    final String appId;
    final int versionCode;
    final byte[] content;
    final String note;
    final String isForbidden;
    final String isForce;
    final String jumpUrl;

    Release(String appId, int versionCode, byte[] content,
            String note, String isForbidden, String isForce, String jumpUrl) {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("release without appId");
        }
        if (content == null) {
            throw new IllegalArgumentException("release " + appId + "/" + versionCode + " without content");
        }
        this.appId = appId;
        this.versionCode = versionCode;
        this.content = content.clone();
        this.note = orEmpty(note);
        this.isForbidden = orEmpty(isForbidden);
        this.isForce = orEmpty(isForce);
        this.jumpUrl = orEmpty(jumpUrl);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
