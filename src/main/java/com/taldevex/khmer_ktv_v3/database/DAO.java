package com.taldevex.khmer_ktv_v3.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Package-private; every method takes the open database from the caller rather than opening one.
 */
interface DAO<E> {

    long insert(SQLiteDatabase db, E value);



    /**
     * Return an object from database table
     *
     * @param db db
     * @return the selected object
     */
    E select(SQLiteDatabase db, String selection);



    int update(SQLiteDatabase db, String selection, E newData);

    //delete all table
    void deleteAll(SQLiteDatabase db);

    //delete the rows matching whereClause
    int delete(SQLiteDatabase db, String whereClause);

}
