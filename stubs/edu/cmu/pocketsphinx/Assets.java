/*
 * Stand-in for the CMU PocketSphinx recognizer (its Java wrapper needs a native library that no registry
 * serves for this JVM, and a microphone): the members the app calls, written from its calls. It decodes
 * no audio: what is heard comes as text through SpeechRecognizer.hear, which only tests call.
 */
package edu.cmu.pocketsphinx;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the app's assets to the folder "sync" in the app's external files folder.
 */
public class Assets {
    private final AssetManager assetManager;
    private final File externalDir;

    public Assets(Context context) throws IOException {
        File appDir = context.getExternalFilesDir(null);
        if (appDir == null) {
            throw new IOException("no external files folder");
        }
        externalDir = new File(appDir, "sync");
        assetManager = context.getAssets();
    }

    /**
     * This copies every asset on each call by walking list(). PocketSphinx's Assets copies only
     * the files listed in assets.lst whose .md5 differs from the copy already there.
     */
    public File syncAssets() throws IOException {
        copy("");
        return externalDir;
    }

    private void copy(String path) throws IOException {
        String[] names = assetManager.list(path);
        if (names == null || names.length == 0) {
            File file = new File(externalDir, path);
            file.getParentFile().mkdirs();
            try (InputStream in = assetManager.open(path); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return;
        }
        for (String name : names) {
            copy(path.isEmpty() ? name : path + "/" + name);
        }
    }
}
