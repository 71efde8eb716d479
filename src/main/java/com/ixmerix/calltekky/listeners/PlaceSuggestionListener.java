/*
 * Callback that receives a clicked place suggestion and its position.
 */
package com.ixmerix.calltekky.listeners;

import com.ixmerix.calltekky.mapmodels.PlaceSuggestion;

public interface PlaceSuggestionListener {
    void onClickPlace(int pos,PlaceSuggestion placeSuggestion);
}
