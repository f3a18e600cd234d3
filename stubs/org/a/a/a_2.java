// Stand-in for greenDAO's AbstractDao under the obfuscated name the DAOs use; hands on to
// greenDAO 3.3.0 (org.greenrobot.greendao.AbstractDao).
package org.a.a;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;

import java.util.List;

public abstract class a_2<T, K> extends AbstractDao<T, K> {

    public a_2(org.a.a.c.a_2 config, c_2 daoSession) {
        super(config.config, daoSession);
    }

    // bindValues(DatabaseStatement, T)
    protected abstract void a(org.a.a.a.c_2 stmt, T entity);

    // bindValues(SQLiteStatement, T)
    protected abstract void a(SQLiteStatement stmt, T entity);

    // readKey
    public abstract K c(Cursor cursor, int offset);

    // readEntity
    public abstract T d(Cursor cursor, int offset);

    // updateKeyAfterInsert
    protected abstract K a(T entity, long rowId);

    // getKey
    public abstract K a(T entity);

    // isEntityUpdateable
    protected abstract boolean a();

    @Override
    protected void bindValues(DatabaseStatement stmt, T entity) {
        a(new org.a.a.a.c_2(stmt), entity);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        a(stmt, entity);
    }

    @Override
    protected K readKey(Cursor cursor, int offset) {
        return c(cursor, offset);
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        return d(cursor, offset);
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        // Only refresh() reads into an existing entity; the DAOs have no such reader.
        throw new UnsupportedOperationException("readEntity into an existing entity");
    }

    @Override
    protected K updateKeyAfterInsert(T entity, long rowId) {
        return a(entity, rowId);
    }

    @Override
    protected K getKey(T entity) {
        return a(entity);
    }

    @Override
    protected boolean hasKey(T entity) {
        return a(entity) != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return a();
    }

    // deleteAll
    public void c() {
        deleteAll();
    }

    // insert
    public long b(T entity) {
        return insert(entity);
    }

    // insertInTx
    public void a(Iterable<T> entities) {
        insertInTx(entities);
    }

    // loadAll
    public List<T> b() {
        return loadAll();
    }

    // delete
    public void c(T entity) {
        delete(entity);
    }

    // deleteInTx
    public void b(Iterable<T> entities) {
        deleteInTx(entities);
    }
}
