/*
 * Contract for a dropdown's item source, exposing its items plus visible and maximum item counts;
 * Defaults.getDefaultItems gives implementers a ready getItems result from n_2.l().
 */
package dropdown;

import java.util.List;

import kotlin.collections.n_2;

public interface DropdownItems {
	List<com.quanerex.android.andesui.dropdown.DropdownItem> getItems();
	int getVisibleItems();
	int getMaxItems();

	public final static class Defaults {
		public static List<com.quanerex.android.andesui.dropdown.DropdownItem> getDefaultItems(DropdownItems dropdownItems) {
			return n_2.l();
		}
	}
}
