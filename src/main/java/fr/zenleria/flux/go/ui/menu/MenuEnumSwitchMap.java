/*
 * Maps MenuEnum ordinals to the case numbers 1 to 3 for SEARCH, UPDATESELECTION and ADDCITY; every
 * other constant stays 0.
 */
package fr.zenleria.flux.go.ui.menu;

import fr.zenleria.flux.go.logic.menu.MenuEnum;

public final class MenuEnumSwitchMap {
	public static final int[] menuEnumMap = new int[MenuEnum.values().length];

	static {
		menuEnumMap[MenuEnum.SEARCH.ordinal()] = 1;
		menuEnumMap[MenuEnum.UPDATESELECTION.ordinal()] = 2;
		menuEnumMap[MenuEnum.ADDCITY.ordinal()] = 3;
	}
}
