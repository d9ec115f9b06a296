package fr.zenleria.flux.go.ui.menu;

import fr.zenleria.flux.go.logic.menu.MenuEnum;

public final class MenuEnumSwitchMap {
	/**
	 * Sized to every MenuEntry constant, so a lookup by any ordinal stays in bounds. Constants not
	 * listed below keep 0.
	 */
	public static final int[] $SwitchMap$fr$zenleria$flux$go$logic$menu$MenuEnum = new int[MenuEnum.values().length];

	static {
		// The values 1 to 3 are case numbers, not ordinals.
		$SwitchMap$fr$zenleria$flux$go$logic$menu$MenuEnum[MenuEnum.SEARCH.ordinal()] = 1;
		$SwitchMap$fr$zenleria$flux$go$logic$menu$MenuEnum[MenuEnum.UPDATESELECTION.ordinal()] = 2;
		$SwitchMap$fr$zenleria$flux$go$logic$menu$MenuEnum[MenuEnum.ADDCITY.ordinal()] = 3;
	}
}
