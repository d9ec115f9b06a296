/*
 * Mutable serializable record for a menu section. Its list of child sections of the same type lets
 * sections form a tree of any depth. Every field has a plain getter and setter with no checks, so
 * null values and any order number are kept as given.
 */
package fr.zenleria.flux.go.logic.article.detail;

import fr.zenleria.flux.go.logic.BaseIdEntity;

import java.util.List;

final public class ArticleSectionEntity extends BaseIdEntity {
    private long id;
    private String title;
    private String theme;
    private int order;
    private String type;
    private String link;
    private ArticleUriEntity uri;
    /**
     * Child sections. The constructor and setter store the list reference as passed, and the
     * getter returns that same list, so changes made through it are shared with the caller.
     */
    private List<ArticleSectionEntity> subMenus;
    private String slug;

    /**
     * The id goes both to the base class and to this class's own id field, and from then on the
     * two are separate. After setId(5) on a section built with id 3, getId returns 5 while
     * getBaseId still returns 3.
     */
    public ArticleSectionEntity(long id, String title, String theme, int order, String type, String link, ArticleUriEntity uri, List<ArticleSectionEntity> subMenus, String slug) {
        super(id);

        this.id = id;
        this.title = title;
        this.theme = theme;
        this.order = order;
        this.type = type;
        this.link = link;
        this.uri = uri;
        this.subMenus = subMenus;
        this.slug = slug;
    }

    //region [Getters]
    final public long getId() {
        return this.id;
    }

    final public String getLink() {
        return this.link;
    }

    final public int getOrder() {
        return this.order;
    }

    final public String getSlug() {
        return this.slug;
    }

    final public List<ArticleSectionEntity> getSubMenus() {
        return this.subMenus;
    }

    final public String getTheme() {
        return this.theme;
    }

    final public String getTitle() {
        return this.title;
    }

    final public String getType() {
        return this.type;
    }

    final public ArticleUriEntity getUri() {
        return this.uri;
    }
    //endregion

    //region [Setters]
    final public void setId(long id) {
        this.id = id;
    }

    final public void setLink(String link) {
        this.link = link;
    }

    final public void setOrder(int order) {
        this.order = order;
    }

    final public void setSlug(String slug) {
        this.slug = slug;
    }

    /**
     * Swaps the whole child list reference and leaves the previous list as it was.
     */
    final public void setSubMenus(List<ArticleSectionEntity> subMenus) {
        this.subMenus = subMenus;
    }

    final public void setTheme(String theme) {
        this.theme = theme;
    }

    final public void setTitle(String title) {
        this.title = title;
    }

    final public void setType(String type) {
        this.type = type;
    }

    final public void setUri(ArticleUriEntity uri) {
        this.uri = uri;
    }
    //endregion
}
