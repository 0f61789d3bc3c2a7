// Stand-in for the fxlib utility library's FJFile (the library is not to be had here): reads a
// file as text.
package com.fxlib.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FJFile {
    /** The file's text, or null when it can't be read. */
    public static String read(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
