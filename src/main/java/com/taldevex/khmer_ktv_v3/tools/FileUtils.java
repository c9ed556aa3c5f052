package com.taldevex.khmer_ktv_v3.tools;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Text files in the app's private storage, such as the offline copy of the first video page.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Null when the file is missing or unreadable.
     */
    public static String readFromFile(Context context, String name) {
        try (FileInputStream in = context.openFileInput(name)) {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeToFile(Context context, String name, String text) {
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            DebugUtil.logInfo(new Exception(), "writeToFile failed e=" + e.getMessage());
        }
    }
}
