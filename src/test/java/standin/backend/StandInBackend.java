/*
 * Points the app at a BackendServer started on a test data folder. Each start method starts the
 * server first and only then calls writeConfig, since the base URL and its port exist only once
 * the server runs. copyOfTestData serves tests that edit data and then start a server on the copy.
 */
package standin.backend;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * Starts the backend stand-in on the test data folder (src/test/resources/backend, or one given)
 * and puts into the app's files a config.json made from the packaged asset, with
 * http://backend.example replaced by the stand-in's base URL, so core reads the stand-in.
 */
public final class StandInBackend {
    private StandInBackend() {
    }

    public static File testData() throws Exception {
        // new File(URI) accepts only file: URIs, so this works while the resources sit in a folder
        // on disk, not inside a jar.
        return new File(StandInBackend.class.getResource("/backend").toURI());
    }

    /** A copy of the test data in a new temporary folder, for a test that changes or drops a file of it. */
    public static Path copyOfTestData() throws Exception {
        Path from = testData().toPath();
        Path to = Files.createTempDirectory("backend");
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk lists a directory before its contents, so each folder exists before its
            // files are copied; the root resolves to the new temp folder, which createDirectories
            // accepts as already present.
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        return to;
    }

    public static BackendServer start(Context context) throws Exception {
        return start(context, testData());
    }

    public static BackendServer start(Context context, File data) throws Exception {
        BackendServer server = BackendServer.start(data);
        writeConfig(context, server.getBaseUrl());
        return server;
    }

    /**
     * Starts the stand-in for the current generation, whose NetworkUtils reads the system property
     * tv.backend.url once per JVM: on the port that property already names, else on a free port
     * that it then names; the app's config.json names it too.
     */
    public static BackendServer startForTv(Context context, File data) throws Exception {
        String named = System.getProperty("tv.backend.url");
        // Port 0 lets the server pick a free port; a property naming port 38211 makes it start on
        // 38211 again.
        BackendServer server = BackendServer.start(data, named == null ? 0 : java.net.URI.create(named).getPort());
        // Set after start, so later tests in the same JVM reuse the port already chosen.
        System.setProperty("tv.backend.url", server.getBaseUrl());
        writeConfig(context, server.getBaseUrl());
        return server;
    }

    public static void writeConfig(Context context, String baseUrl) throws Exception {
        String config;
        try (InputStream in = context.getAssets().open("config.json")) {
            config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try (OutputStream out = context.openFileOutput("config.json", Context.MODE_PRIVATE)) {
            // Every occurrence of the placeholder is replaced, and MODE_PRIVATE overwrites any
            // config.json an earlier test wrote.
            out.write(config.replace(BackendServer.PLACEHOLDER_BASE, baseUrl).getBytes(StandardCharsets.UTF_8));
        }
    }
}
