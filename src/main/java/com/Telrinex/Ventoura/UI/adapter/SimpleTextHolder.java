/*
 * Holds a single TextView reference, like the other holders.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.widget.TextView;

class SimpleTextHolder {
    TextView textView;
}
