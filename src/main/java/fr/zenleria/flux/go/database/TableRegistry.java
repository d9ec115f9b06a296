/*
 * Lists the tables that DatabaseHelper.onCreate creates, building fresh table objects on every
 * call.
 */
package fr.zenleria.flux.go.database;

import fr.zenleria.flux.go.logic.BaseTable;
import fr.zenleria.flux.go.logic.article.detail.table.ArticleCommentTable;
import fr.zenleria.flux.go.logic.article.detail.table.ArticleDetailTable;
import fr.zenleria.flux.go.logic.article.detail.table.ArticleLiveTable;
import fr.zenleria.flux.go.logic.article.detail.table.ArticleMediaTable;
import fr.zenleria.flux.go.logic.article.detail.table.ArticleTagTable;
import fr.zenleria.flux.go.logic.article.list.table.ArticleReadTable;
import fr.zenleria.flux.go.logic.menu.SectionTable;

public final class TableRegistry {
    public final BaseTable<?>[] getTables() {
        // Array order is the order in which the tables are created; a new table must be added here
        // or onCreate will not create it.
        return new BaseTable<?>[]{new SectionTable(),

                /*start article*/ new ArticleDetailTable(),
                new ArticleCommentTable(),
                new ArticleMediaTable(),
                new ArticleTagTable(),
                new ArticleLiveTable(),
                /*end article*/

                new ArticleReadTable()};
    }
}
