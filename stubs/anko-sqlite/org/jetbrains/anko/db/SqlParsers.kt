// Stand-in for Anko SQLite's row parsing (see ManagedSQLiteOpenHelper.kt).
@file:JvmName("SqlParsersKt")
package org.jetbrains.anko.db

import android.database.Cursor

/** Turns one row, its cells in column order, into a T. */
interface RowParser<T> {
    fun parseRow(columns: Array<Any?>): T
}

fun <T : Any> Cursor.parseList(parser: RowParser<T>): List<T> {
    val list = ArrayList<T>(count)
    while (moveToNext()) list.add(parser.parseRow(readRow()))
    return list
}

/** The single row's T, null when there is none; more than one row is an error. */
fun <T : Any> Cursor.parseOpt(parser: RowParser<T>): T? {
    if (count > 1) throw IllegalStateException("parseOpt: cursor has more than one row")
    return if (moveToFirst()) parser.parseRow(readRow()) else null
}

private fun Cursor.readRow(): Array<Any?> = Array(columnCount) { i ->
    when (getType(i)) {
        Cursor.FIELD_TYPE_INTEGER -> getLong(i)
        Cursor.FIELD_TYPE_FLOAT -> getDouble(i)
        Cursor.FIELD_TYPE_STRING -> getString(i)
        Cursor.FIELD_TYPE_BLOB -> getBlob(i)
        else -> null
    }
}
