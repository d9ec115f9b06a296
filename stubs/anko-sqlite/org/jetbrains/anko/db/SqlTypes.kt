// Stand-in for Anko SQLite's column types (see ManagedSQLiteOpenHelper.kt).
@file:JvmName("SqlTypesKt")
package org.jetbrains.anko.db

/** A column definition: a type followed by its modifiers, as SQL text. */
class SqlType(val definition: String) {
    operator fun plus(modifier: SqlType) = SqlType("$definition ${modifier.definition}")
}

val INTEGER = SqlType("INTEGER")
val TEXT = SqlType("TEXT")
val PRIMARY_KEY = SqlType("PRIMARY KEY")
val AUTOINCREMENT = SqlType("AUTOINCREMENT")
val UNIQUE = SqlType("UNIQUE")
val NOT_NULL = SqlType("NOT NULL")

/** A table constraint rather than a column: its name is empty. */
fun FOREIGN_KEY(columnName: String, referenceTable: String, referenceColumn: String): Pair<String, SqlType> =
    "" to SqlType("FOREIGN KEY($columnName) REFERENCES $referenceTable($referenceColumn)")
