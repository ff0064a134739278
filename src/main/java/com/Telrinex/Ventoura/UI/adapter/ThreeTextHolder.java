/*
 * Plain field holder carrying three TextView references, with no behavior of its own.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.widget.TextView;

class ThreeTextHolder {
    TextView firstTextView;
    TextView secondTextView;
    TextView thirdTextView;

}
