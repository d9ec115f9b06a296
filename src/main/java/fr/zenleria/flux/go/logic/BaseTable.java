package fr.zenleria.flux.go.logic;

import kotlin.Pair;

import org.jetbrains.anko.db.RowParser;
import org.jetbrains.anko.db.SqlType;

/**
 * One subclass per table. Because it is an Anko RowParser, a subclass can be passed straight to a
 * query to turn each row into a T.
 */
abstract public class BaseTable<T> implements RowParser<T> {

    /**
     * Table name
     */
    abstract public String tableName();

    /**
     * Table columns
     */
    abstract public Pair<String, SqlType>[] columns();

    /**
     * KeyValues to store
     * @param entity The entity to store
     */
    abstract public Pair<String, Object>[] valuesToInsertFor(T entity);

    /**
     * Return a parsed entity from row
     * @param columns The row to parse
     */
    @Override
    abstract public T parseRow(Object columns[]);
}
