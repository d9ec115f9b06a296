package fr.zenleria.flux.go.tracking;

/**
 * Each index is the slot number passed with its value on every screen hit. Changing one moves that
 * value to another slot. Indices 2 and 3 are not used.
 */
public enum AnalyticsDimension {
	LOCALE(1),

	PAGE_TYPE(4),

	// Article simple / Article Live / Article Diaporama / Article Vidéo
	ARTICLE_TYPE(5),

	// ID de l'article
	CONTENT_ID(6),

	// Date de publication
	PUBLICATION_DATE(7),

	// Date de mise a jour
	MODIFICATION_DATE(8),

	TAGS(9),

	SIGNATURE(10),

	// titre de l'article
	PAGE_TITLE(11),

	// signature.id
	AUTHOR_ID(12),

	SOURCE_TYPE(13),

	ARTICLE_SECTION(14);

	private final int index;

	AnalyticsDimension(int index) {
		this.index = index;
	}

	public final int getIndex() {
		return index;
	}
}
