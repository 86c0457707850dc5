/*
 * Holds three lists of groups of pending item animations; the getters return the same list
 * objects, so callers can add and remove groups and entries in place.
 */
package app.recyclerview.animation;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.ChangeInfo;
import app.animation.MoveInfo;

import java.util.ArrayList;

public final class PendingAnimationGroups {
    private final ArrayList<ArrayList<RecyclerView.ViewHolder>> additionGroups = new ArrayList<>();
    /**
     * Each group here holds MoveInfo entries, while moveGroups below holds ChangeInfo entries.
     */
    private final ArrayList<ArrayList<MoveInfo>> changeGroups = new ArrayList<>();
    private final ArrayList<ArrayList<ChangeInfo>> moveGroups = new ArrayList<>();

        public ArrayList<ArrayList<RecyclerView.ViewHolder>> getAdditionGroups() {
          return additionGroups;
        }

        public ArrayList<ArrayList<ChangeInfo>> getMoveGroups() {
          return moveGroups;
        }

        public ArrayList<ArrayList<MoveInfo>> getChangeGroups() {
              return changeGroups;
        }
}
