/*
 * Wraps one SQLite database with generic create, read, update and delete helpers that work on any
 * BaseTable. The table supplies its name, its column definitions, its row parser and its insert
 * values. Each helper runs its query inside use, which hands it an open database. One shared
 * helper is built lazily through Companion.getInstance, and onCreate builds every table listed by
 * TableRegistry. Rows are matched on an id column, except that delete and selectWhere take the key
 * column name from the caller.
 */
package fr.zenleria.flux.go.database;

import timber.log.Timber;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import fr.zenleria.flux.go.logic.BaseTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NotImplementedError;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko.db.DatabaseKt;
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper;
import org.jetbrains.anko.db.SelectQueryBuilder;
import org.jetbrains.anko.db.UpdateQueryBuilder;
import org.jetbrains.anko.db.SqlParsersKt;

public final class DatabaseHelper extends ManagedSQLiteOpenHelper {

    /**
     * Shared helper; it stays null until Companion.getInstance or setInstance fills it.
     */
    private static DatabaseHelper instance;
    public static final DatabaseHelper getInstance() {
        return DatabaseHelper.instance;
    }
    public static final void setInstance(DatabaseHelper instance) {
        DatabaseHelper.instance = instance;
    }

    public DatabaseHelper(Context context) {
        super(context, "20minlite", null, 1);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Synchronized so that concurrent calls through this method build at most one helper. The
         * application context is stored instead of the given one so the long-lived helper does not
         * hold on to an activity.
         */
        public final synchronized DatabaseHelper getInstance(Context context) {
            if (DatabaseHelper.getInstance() == null) {
                Context applicationContext = context.getApplicationContext();
                DatabaseHelper.setInstance(new DatabaseHelper(applicationContext));
            }
            return DatabaseHelper.getInstance();
        }

    }
    public static final DatabaseHelper.Companion Companion = new DatabaseHelper.Companion();

    /**
     * Fills in the default key column: when bit 4 of mask is set, selectKey becomes "id", so mask
     * 4 with id 7 deletes rows where id = 7. Other mask bits are ignored.
     */
    public static int delete$default(DatabaseHelper helper, BaseTable table, long id, String selectKey, int mask, Object marker) {
        if ((mask & 4) != 0) {
            selectKey = "id";
        }
        return helper.delete(table, id, selectKey);
    }
    /**
     * Deletes every row whose selectKey column equals id and returns how many rows were removed, 0
     * when none matched. selectKey is placed directly into the SQL text, so it must be a column
     * name; only id is bound as an argument.
     */
    public final <T> int delete(final BaseTable<T> table, final long id, final String selectKey) {
        return this.use(new Function1<SQLiteDatabase, Integer>() {
            @Override
            public final Integer invoke(SQLiteDatabase db) {
                String tableName = table.tableName();
                String where = selectKey + " = ?";
                String[] whereArgs = new String[] { String.valueOf(id) };
                return db.delete(tableName, where, whereArgs);
            }
        });
    }
    /**
     * Returns the row whose id column equals id, parsed by table, or null when no row matches.
     */
    public final <T> T selectById(final BaseTable<T> table, final long id) {
        return this.use(new Function1<SQLiteDatabase, T>() {
            @Override
            public final T invoke(SQLiteDatabase db) {
                SelectQueryBuilder query = DatabaseKt.select(db, table.tableName());
                query.whereSimple("id = ?", String.valueOf(id));
                Cursor cursor = query.doExec();
                // Cursor is only Closeable from API 16
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    try (Cursor managed = cursor) {
                        return SqlParsersKt.parseOpt(managed, table);
                    }
                } else {
                    // Before API 16 the cursor is closed by hand in finally, and any exception
                    // from close is dropped so the parsed result or the parse error still comes
                    // through.
                    try {
                        return SqlParsersKt.parseOpt(cursor, table);
                    } finally {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }
    /**
     * Returns every row whose selectKey column equals id, or an empty list. selectKey is logged at
     * verbose level and, as in delete, spliced into the SQL text.
     */
    public final <T> List<T> selectWhere(final BaseTable<T> table, final long id, final String selectKey) {
        Timber.v("BD with selectKey " + selectKey);
        return this.use(new Function1<SQLiteDatabase, List<T>>() {
            @Override
            public final List<T> invoke(SQLiteDatabase db) {
                SelectQueryBuilder query = DatabaseKt.select(db, table.tableName());
                query.whereSimple(selectKey + " = ?", String.valueOf(id));
                Cursor cursor = query.doExec();
                // Cursor is only Closeable from API 16
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    try (Cursor managed = cursor) {
                        return SqlParsersKt.parseList(managed, table);
                    }
                } else {
                    try {
                        return SqlParsersKt.parseList(cursor, table);
                    } finally {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }
    /**
     * Loads the whole table with no filter and parses each row through table.
     */
    public final <T> List<T> selectAll(final BaseTable<T> table) {
        return this.use(new Function1<SQLiteDatabase, List<T>>() {
            @Override
            public final List<T> invoke(SQLiteDatabase db) {
                SelectQueryBuilder query = DatabaseKt.select(db, table.tableName());
                Cursor cursor = query.doExec();
                // Cursor is only Closeable from API 16
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    try (Cursor managed = cursor) {
                        return SqlParsersKt.parseList(managed, table);
                    }
                } else {
                    try {
                        return SqlParsersKt.parseList(cursor, table);
                    } finally {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates each registered table with its columns; the true flag adds IF NOT EXISTS, so a
        // table that is already present is left as it is.
        for (BaseTable table : new TableRegistry().getTables()) {
            String tableName = table.tableName();
            Pair[] columns = table.columns();
            DatabaseKt.createTable(db, tableName, true, columns);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String message = "An operation is not implemented: " + "not implemented";
        throw new NotImplementedError(message);
    }

    /**
     * Writes the column values that table gives for entity and returns the new row id, which
     * SQLiteDatabase.insert reports as -1 when the insert fails.
     */
    public final <T> long insert(final BaseTable<T> table, final T entity) {
        return this.use(new Function1<SQLiteDatabase, Long>() {
            @Override
            public final Long invoke(SQLiteDatabase db) {
                String tableName = table.tableName();
                Pair[] values = table.valuesToInsertFor(entity);
                return DatabaseKt.insert(db, tableName, values);
            }
        });
    }
    /**
     * Inserts one entity at a time, each in its own use call, so the ids come back in the same
     * order as entities; an empty list gives an empty result.
     */
    public final <T> List<Long> insertAll(final BaseTable<T> table, final List<? extends T> entities) {
        // Presizes the result to the list's size so it never has to grow.
        ArrayList<Long> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entities, 10));
        Iterator<? extends T> iterator = entities.iterator();

        while (iterator.hasNext()) {
            T entity = iterator.next();
            result.add(this.insert(table, entity));
        }

        return result;
    }

    public final <T> boolean isEmpty(BaseTable<T> table) {
        return this.use(new Function1<SQLiteDatabase, Boolean>() {
            @Override
            public final Boolean invoke(SQLiteDatabase db) {
                // Runs an unfiltered select and only looks at the row count, so the table is empty
                // exactly when the cursor has no rows.
                SelectQueryBuilder query = DatabaseKt.select(db, table.tableName());
                return query.exec(new Function1<Cursor, Boolean>() {
                    @Override
                    public final Boolean invoke(Cursor c) {
                        return c.getCount() <= 0;
                    }
                });
            }
        });
    }
    /**
     * True when at least one row has this id, judged by the count of the filtered select.
     */
    public final <T> boolean exists(final BaseTable<T> table, final long id) {
        return this.use(new Function1<SQLiteDatabase, Boolean>() {
            @Override
            public final Boolean invoke(SQLiteDatabase db) {
                SelectQueryBuilder query = DatabaseKt.select(db, table.tableName());
                query.whereSimple("id = ?", String.valueOf(id));
                return query.exec(new Function1<Cursor, Boolean>() {
                    @Override
                    public final Boolean invoke(Cursor c) {
                        return c.getCount() > 0;
                    }
                });
            }
        });
    }
    /**
     * Sets each column named in params to its paired value on the rows whose id equals id, and
     * returns the number of rows changed, which is 0 when the id is absent.
     */
    public final <T> int update(final BaseTable<T> table, final long id, final Pair<String, Object>[] params) {
        return this.use(new Function1<SQLiteDatabase, Integer>() {
            @Override
            public final Integer invoke(SQLiteDatabase db) {
                String tableName = table.tableName();
                UpdateQueryBuilder dbUpdate = DatabaseKt.update(db, tableName, params);
                dbUpdate.whereSimple("id = ?", String.valueOf(id));
                return dbUpdate.exec();
            }
        });
    }
}
