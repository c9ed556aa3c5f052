/*
 * Shared constants: a request code, a version threshold, and string keys such as POSITION and
 * IS_EDIT.
 */
package com.taldevex.khmer_ktv_v3.constants;

/**
 * Define some Common Constants here
 */
public class Constants {

    public static final int SURVEY_REQUEST_CODE = 40;

    /**
     * TAB_DEFAULT is neither final nor initialised, so it reads 0 until some code assigns it.
     */
    public static int TAB_DEFAULT;

    public static final int VERSION_SUPPORT_KH_UNICODE = 16;

    public static final String LATEST_GET_DATA = "LATEST_GET_DATA";
    public static final String LATEST_SEND_DATA = "LATEST_SEND_DATA";
    public static final String LATEST_SEND_FILE = "LATEST_SEND_FILE";

    public static final String IS_EDIT = "idEdit";
    public static final String IS_UPDATED = "isUpdate";
    public static final String POSITION = "position";
    public static final String CURRENT_POSITION = "current position";
    public static final String ARRAYLIST_ANSWERED = "arraylistAnswereds";
    public static final String ARRAYLIST_QUESTION = "arraylistQuestion";


    /**
     * VIDEO_ID is not final, so any code can reassign its value at run time.
     */
    public static  String VIDEO_ID = "VIDEO_ID";


}
