/*
 * Wraps a greenDAO DAO that subclasses supply through getDao and turns each write into a boolean.
 * The result is true when the call finished and false when it threw SQLiteException. Other
 * exceptions, and any thrown by loadAll, reach the caller. The list methods use the InTx variants,
 * so each list is written in one transaction.
 */
package com.ly.phone.callscreen.util;

import android.database.sqlite.SQLiteException;

import java.util.List;

public abstract class AbstractDao<M, K> {

    /**
     * Called on every operation, so a subclass may return a DAO that changes over time, as the
     * DataManager wrappers do.
     */
    public abstract org.greenrobot.greendao.AbstractDao<M, K> getDao();

    public boolean deleteAll() {
        try {
            getDao().deleteAll();
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    public boolean insert(M m) {
        try {
            getDao().insert(m);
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
            // Plain inserts: a key already in the table makes the whole transaction fail and the
            // method return false.
            getDao().insertInTx(ms);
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

    public List<M> loadAll() {
        return getDao().loadAll();
    }

    public boolean delete(M m) {
        try {
            getDao().delete(m);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }

    public boolean deleteList(List<M> ms) {
        try {
            getDao().deleteInTx(ms);
        } catch (SQLiteException e) {
            return false;
        }
        return true;
    }
}
