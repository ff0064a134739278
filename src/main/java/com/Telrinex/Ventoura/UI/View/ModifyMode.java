/*
 * HighlightView.setMode stores one of these and redraws only when it changes.
 */
package com.Telrinex.Ventoura.UI.View;

/**
 * What a drag does to a crop box: nothing, move it, or resize it.
 */
public enum ModifyMode {
	None, Move, Grow
}
