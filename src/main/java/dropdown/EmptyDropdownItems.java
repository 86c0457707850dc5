/*
 * Single shared DropdownItems implementation, reachable only through INSTANCE because the
 * constructor is private; it returns Defaults' items and fixed counts of 8 visible and 4 maximum.
 */
package dropdown;

import java.util.List;

public final class EmptyDropdownItems implements DropdownItems {
	public static final EmptyDropdownItems INSTANCE = new EmptyDropdownItems();

	private EmptyDropdownItems() {
	}

	@Override
	public List<com.quanerex.android.andesui.dropdown.DropdownItem> getItems() {
		return Defaults.getDefaultItems(this);
	}

	@Override
	public int getVisibleItems() {
		return 8;
	}

	@Override
	public int getMaxItems() {
		return 4;
	}
}
