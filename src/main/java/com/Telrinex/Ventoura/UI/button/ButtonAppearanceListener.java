package com.Telrinex.Ventoura.UI.button;

/**
 * Callback for setting a button's visibility and highlight together in one call.
 */
public interface ButtonAppearanceListener {


    /**
     * Changes whether the button is shown and whether it is highlighted.
     * @param shouldAppear
     * @param shouldHighlight
     */
    public void changeBtnAppearance(boolean shouldAppear, boolean shouldHighlight);
}
