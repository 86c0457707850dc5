/*
 * Holds four lists of view holders, one each for additions, changes, removals and moves. The lists
 * are created once and the getters return them directly, so callers can change them in place and
 * the same list instances stay for the object's lifetime.
 */
package app.recyclerview.animation;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class PendingAnimations {
        private final ArrayList<RecyclerView.ViewHolder> additions = new ArrayList<>();
        private final ArrayList<RecyclerView.ViewHolder> changes = new ArrayList<>();
        private final ArrayList<RecyclerView.ViewHolder> removals = new ArrayList<>();
        private final ArrayList<RecyclerView.ViewHolder> moves = new ArrayList<>();

        public ArrayList<RecyclerView.ViewHolder> getAdditions() {
          return additions;
        }

        public ArrayList<RecyclerView.ViewHolder> getMoves() {
          return moves;
        }

        public ArrayList<RecyclerView.ViewHolder> getChanges() {
          return changes;
        }

        public ArrayList<RecyclerView.ViewHolder> getRemovals() {
              return removals;
        }
}
