/*
 * Locates well-known child bricks inside a brick tree by ui type: the header, the status bar, the
 * sticky bottom view and the content child of a container. Lookups by id go through Flox.getBrick
 * and then share one linear scan that returns the first child whose ui type matches, or -1.
 * Lookups return null rather than throwing when a brick, its child list or a match is missing. The
 * exception is the ById methods marked NonNull, which call getBrick on flox directly.
 */
package com.quanerex.android.flox.engine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.flox.engine.flox_models.HeaderBrickData;
import com.quanerex.android.flox.engine.flox_models.StandardHeader;
import com.quanerex.android.flox.engine.flox_models.StatusBarBrickData;
import com.quanerex.android.flox.engine.flox_models.StickyBottomViewBrickData;

import java.util.List;

public final class FloxBrickFinder {

    public FloxBrickFinder() {
    }

    /**
     * Returns the first matching index. A null or empty list yields -1, and so does a list where
     * no child matches; children with a null ui type never match.
     */
    private int indexOfBrickWithType(final List<FloxBrick> bricks, final String type) {
        if (bricks != null && !bricks.isEmpty()) {
            for (int i = 0; i < bricks.size(); i++) {
                final String uiType = bricks.get(i).getUiType();
                if (uiType != null && uiType.equals(type)) {
                    return i;
                }
            }
        }
        return -1;
    }

    // The content brick follows the optional header and status bar bricks
    private FloxBrick selectContainerChild(final List<FloxBrick> bricks) {
        final int indexHeader = indexOfBrickWithType(bricks, "header");
        final int indexStatusBar = indexOfBrickWithType(bricks, "status_bar");
        // The chosen index counts which of header and status bar exist, not where they sit: both
        // present gives 2, one gives 1 and none gives 0. For [header, status_bar, content] this
        // picks content at index 2. A list too short for the index falls through getBrickAt to
        // null.
        return getBrickAt(bricks, (indexHeader != -1 && indexStatusBar != -1)
                ? 2
                : (indexHeader != -1 || indexStatusBar != -1) ? 1 : 0);
    }

    public FloxBrick getResolvedBrick(@Nullable final Flox flox, final String brickId) {
        FloxBrick brick = null;
        if (flox != null) {
            brick = resolveContainer(flox.getBrick(brickId));
        }
        return brick;
    }

    public FloxBrick resolveContainer(final FloxBrick brick) {
        // A non-container brick comes back unchanged, and so does null; only a container is
        // swapped for its content child.
        return brick != null && "container".equals(brick.getUiType()) ? selectContainerChild(brick.getBricks()) : brick;
    }

    public FloxBrick<StickyBottomViewBrickData> getStickyBottomViewBrick(final FloxBrick flox) {
        FloxBrick stickyBottomViewBrick = null;
        // Only container bricks are searched, so a sticky bottom view under a brick of any other
        // ui type is not found.
        if (flox != null && "container".equals(flox.getUiType())) {
            final List<FloxBrick> bricks = flox.getBricks();
            final int index = indexOfBrickWithType(bricks, "sticky_bottom_view");

            if (index > -1) {
                stickyBottomViewBrick = getBrickAt(bricks, index);
            }
        }

        return stickyBottomViewBrick;
    }
    public FloxBrick<HeaderBrickData> getHeaderBrickById(@NonNull final Flox flox, final String brickId) {
        return getHeaderBrick(flox.getBrick(brickId));
    }

    public FloxBrick<HeaderBrickData> getHeaderBrick(final FloxBrick flox) {
        // Unlike the sticky bottom view lookup, this searches the children of any brick, whatever
        // its own ui type.
        final List<FloxBrick> bricks = flox == null ? null : flox.getBricks();
        final int index = indexOfBrickWithType(bricks, "header");
        return index != -1 ? bricks.get(index) : null;
    }

    public StandardHeader getStandardHeader(final FloxBrick<HeaderBrickData> headerBody) {
        if (headerBody != null && headerBody.getData() != null && headerBody.getData().getStandardHeader() != null) {
            return headerBody.getData().getStandardHeader();
        }
        return null;
    }

    public FloxBrick<StatusBarBrickData> getStatusBarBrickById(@NonNull final Flox flox, final String brickId) {
        final FloxBrick brick = flox.getBrick(brickId);
        final List<FloxBrick> bricks = brick == null ? null : brick.getBricks();
        final int index = indexOfBrickWithType(bricks, "status_bar");
        return index != -1 ? (FloxBrick<StatusBarBrickData>) bricks.get(index) : null;
    }

    public FloxBrick<StickyBottomViewBrickData> getStickyBottomViewBrickById(@Nullable final Flox flox, final String brickId) {
        FloxBrick<StickyBottomViewBrickData> brick = null;
        if (flox != null) {
            FloxBrick floxBrick = flox.getBrick(brickId);
            brick = getStickyBottomViewBrick(floxBrick);
        }
        return brick;
    }

    private FloxBrick getBrickAt(final List<FloxBrick> bricks, final int index) {
        return bricks != null && !bricks.isEmpty() && (bricks.size() > index) ? bricks.get(index) : null;
    }
}
