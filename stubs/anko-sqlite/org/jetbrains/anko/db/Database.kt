// Stand-in for Anko SQLite's database helpers (see ManagedSQLiteOpenHelper.kt).
@file:JvmName("DatabaseKt")
package org.jetbrains.anko.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean, vararg columns: Pair<String, SqlType>) {
    val definitions = columns.joinToString(", ") { (name, type) ->
        if (name.isEmpty()) type.definition else "$name ${type.definition}"
    }
    execSQL("CREATE TABLE ${if (ifNotExists) "IF NOT EXISTS " else ""}`$tableName`($definitions)")
}

fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long =
    insert(tableName, null, values.toContentValues())

fun SQLiteDatabase.select(tableName: String) = SelectQueryBuilder(this, tableName)

fun SQLiteDatabase.update(tableName: String, vararg values: Pair<String, Any?>) =
    UpdateQueryBuilder(this, tableName, values.toContentValues())

class SelectQueryBuilder(private val db: SQLiteDatabase, private val tableName: String) {
    private var selection: String? = null
    private var selectionArgs: Array<out String>? = null

    // A second whereSimple call replaces the first here, while Anko throws once a selection has
    // already been applied.
    fun whereSimple(select: String, vararg args: String): SelectQueryBuilder {
        selection = select
        selectionArgs = args
        return this
    }

    fun doExec(): Cursor = db.query(tableName, null, selection, selectionArgs, null, null, null)

    fun <T> exec(f: Cursor.() -> T): T = doExec().use { it.f() }
}

class UpdateQueryBuilder(
    private val db: SQLiteDatabase,
    private val tableName: String,
    private val values: ContentValues
) {
    private var selection: String? = null
    private var selectionArgs: Array<out String>? = null

    fun whereSimple(select: String, vararg args: String): UpdateQueryBuilder {
        selection = select
        selectionArgs = args
        return this
    }

    fun exec(): Int = db.update(tableName, values, selection, selectionArgs)
}

private fun Array<out Pair<String, Any?>>.toContentValues() = ContentValues().also { values ->
    for ((key, value) in this) {
        // Any other type is stored as its toString() text, while Anko rejects an unsupported value
        // type with IllegalArgumentException.
        when (value) {
            null -> values.putNull(key)
            is Boolean -> values.put(key, if (value) 1L else 0L)
            is Int -> values.put(key, value)
            is Long -> values.put(key, value)
            is Float -> values.put(key, value)
            is Double -> values.put(key, value)
            is ByteArray -> values.put(key, value)
            else -> values.put(key, value.toString())
        }
    }
}
