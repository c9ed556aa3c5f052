package com.taldevex.khmer_ktv_v3.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taldevex.khmer_ktv_v3.database.tools.DatabaseParams;
import com.taldevex.khmer_ktv_v3.database.tools.DatabaseUtils;

import java.util.ArrayList;

/**
 * The reads and writes every table's DAO shares; a subclass maps its rows to and from E.
 */
public abstract class BaseDAO<E> implements DAO<E> {
    protected final String table;
    protected final Class<E> type;

    public BaseDAO(String table, Class<E> type) {
        this.table = table;
        this.type = type;
    }

    protected abstract E cursorToObject(Cursor cursor);

    protected abstract ContentValues getContentValues(E obj);

    protected DatabaseParams.Select newInstanceSelectParams() {
        DatabaseParams.Select params = new DatabaseParams.Select();
        params.table = table;
        return params;
    }

    protected DatabaseParams.Insert newInstanceInsertParams(E obj) {
        DatabaseParams.Insert params = new DatabaseParams.Insert();
        params.table = table;
        params.values = getContentValues(obj);
        return params;
    }

    protected DatabaseParams.Update newInstanceUpdateParams(E obj) {
        DatabaseParams.Update params = new DatabaseParams.Update();
        params.table = table;
        params.values = getContentValues(obj);
        return params;
    }

    protected DatabaseParams.Delete newInstanceDeleteParams() {
        DatabaseParams.Delete params = new DatabaseParams.Delete();
        params.table = table;
        return params;
    }

    /**
     * Every row matching params, in its order; an empty list when none does.
     */
    public ArrayList<E> select(SQLiteDatabase db, DatabaseParams.Select params) {
        ArrayList<E> list = new ArrayList<>();
        Cursor cursor = DatabaseUtils.select(db, params);
        while (cursor.moveToNext()) {
            list.add(cursorToObject(cursor));
        }
        cursor.close();
        return list;
    }

    @Override
    public long insert(SQLiteDatabase db, E value) {
        return DatabaseUtils.insert(db, newInstanceInsertParams(value));
    }

    /**
     * The first row matching the selection, or null.
     */
    @Override
    public E select(SQLiteDatabase db, String selection) {
        DatabaseParams.Select params = newInstanceSelectParams();
        params.selection = selection;
        ArrayList<E> list = select(db, params);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public int update(SQLiteDatabase db, String selection, E newData) {
        DatabaseParams.Update params = newInstanceUpdateParams(newData);
        params.whereClause = selection;
        return DatabaseUtils.update(db, params);
    }

    @Override
    public void deleteAll(SQLiteDatabase db) {
        DatabaseUtils.delete(db, newInstanceDeleteParams());
    }

    @Override
    public int delete(SQLiteDatabase db, String whereClause) {
        DatabaseParams.Delete params = newInstanceDeleteParams();
        params.whereClause = whereClause;
        return DatabaseUtils.delete(db, params);
    }
}
