/*
 * Callbacks a floating ball view raises for a click and for a removal.
 */
package com.galmeren.jysdklib.ui.enfloatview;

public interface MagnetViewListener {
    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
