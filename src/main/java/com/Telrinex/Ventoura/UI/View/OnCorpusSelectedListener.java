/*
 * Called with the EmoticonFace the user chose.
 */
package com.Telrinex.Ventoura.UI.View;

import com.Telrinex.Ventoura.Entity.EmoticonFace;

/**
 * Told which emoticon was picked.
 */
public interface OnCorpusSelectedListener {
	void onCorpusSelected(EmoticonFace face);
}
