// Stand-in for the maker's online-parameter service (com.lordalia.analysis). The real service
// fetches the app's online parameters from its servers; this one reads them from a properties
// file: stubs/data/online_params.properties, or the path in the system property "analysis.params".
package com.lordalia.analysis;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public final class Analysis {

    private static final String DEFAULT_PATH = "stubs/data/online_params.properties";

    private static Properties params;

    private Analysis() {
    }

    /**
     * The parameter's value as written in the file ("" when set empty), or null when absent; "${platform.url}" in
     * it reads as the platform's base address (where the platform stand-in serves the operators' pictures).
     */
    public static String getOnlineConfigParams(String key) {
        String value = key == null ? null : load().getProperty(key);
        return value == null ? null : value.replace("${platform.url}", System.getProperty("platform.url", ""));
    }

    private static synchronized Properties load() {
        if (params == null) {
            Properties loaded = new Properties();
            File file = new File(System.getProperty("analysis.params", DEFAULT_PATH));
            if (file.isFile()) {
                try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                    loaded.load(reader);
                } catch (IOException e) {
                    System.err.println("Analysis: cannot read " + file + ": " + e.getMessage());
                }
            }
            params = loaded;
        }
        return params;
    }

    /** Sets a parameter as if the file held it; null removes it (a test's own call). */
    public static synchronized void setOnlineConfigParams(String key, String value) {
        if (value == null) {
            load().remove(key);
        } else {
            load().setProperty(key, value);
        }
    }
}
