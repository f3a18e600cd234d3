package com.ly.phone.callscreen.util;

import android.database.sqlite.SQLiteException;

import java.util.List;

/**
 * Wraps a generated DAO so that a SQLiteException during a write becomes a false return.
 */
public abstract class AbstractDao<M, K> {

    public abstract org.a.a.a_2<M, K> getDao();

    public boolean deleteAll() {
        try {
            getDao().c();
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    public boolean insert(M m) {
        try {
            getDao().b(m);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    public boolean update(M m) {
        try {
            getDao().update(m);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    public boolean insertAll(List<M> ms) {
        try {
            getDao().a(ms);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    /**
     * Stores each entity, replacing the row with the same key.
     */
    public boolean saveAll(List<M> ms) {
        try {
            getDao().insertOrReplaceInTx(ms);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    /**
     * Unlike the writes, a SQLiteException from loading propagates to the caller.
     */
    public List<M> loadAll() {
        return getDao().b();
    }

    public boolean delete(M m) {
        try {
            getDao().c(m);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    public boolean deleteList(List<M> ms) {
        try {
            getDao().b(ms);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }
}
