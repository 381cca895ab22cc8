// Stand-in for the maker's desktop form com.sylelia.core.ui.TIdentifyHistoryForm (the maker's code
// cannot be had). IdentifyHistoryController only constructs it; it opens no window.
package com.sylelia.core.ui;

public class TIdentifyHistoryForm {

	public TIdentifyHistoryForm() {
	}
}
