/*
 * Holds one reassignable static file name, initially video.txt.
 */
package com.taldevex.khmer_ktv_v3.constants;

public class ConstantFile {

    public static String VIDEO_FILE_NAME = "video.txt";
}
