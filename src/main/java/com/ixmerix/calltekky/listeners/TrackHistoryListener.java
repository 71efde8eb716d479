/*
 * Callbacks for a track history entry at a position: one opens it and one deletes it.
 */
package com.ixmerix.calltekky.listeners;

import com.ixmerix.calltekky.model.TrackHistory;

public interface TrackHistoryListener {

    void onClick(int position, TrackHistory trackHistory);

    void onDelete(int position, TrackHistory trackHistory);
}
