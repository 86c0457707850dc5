/*
 * Keeps the brick tree under a root brick that this class creates and that carries no data of its
 * own, and routes every lookup through the root's findBrickById. Besides the tree it holds two
 * brick id strings, the current brick and the loading container.
 */
package com.quanerex.android.flox.engine;

import com.quanerex.android.flox.engine.flox_models.FloxBrick;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unchecked")
public class BrickDataSource implements Serializable {

    private static final long serialVersionUID = 1316489604700254708L;
    private final FloxBrick rootBrick;
    private String currentBrick;
    private String loadingContainerBrick;

    public BrickDataSource() {
        rootBrick = new FloxBrick();
    }

    public void addBricksToBrick(String parentId, List<FloxBrick> bricks) {
        // If no brick has parentId, the new bricks are dropped without any error.
        FloxBrick parentBrick = findBrick(parentId);
        if (parentBrick != null) {
            parentBrick.addBricks(bricks);
        }
    }

    public void attachBricks(List<FloxBrick> updatedBricks) {
        if (updatedBricks == null) {
            return;
        }

        for (FloxBrick updatedBrick : updatedBricks) {
            // Each incoming brick replaces the existing brick with the same id in that brick's
            // parent. Bricks that match no id, or whose match has no parent, are skipped.
            FloxBrick oldBrick = findBrick(updatedBrick.getId());
            if (oldBrick != null) {
                FloxBrick parent = oldBrick.getParent();
                if (parent != null) {
                    parent.replaceBrick(oldBrick, updatedBrick);
                }
            }
        }
    }

    void updateBrickData(FloxBrick data) {
        FloxBrick brick = findBrick(data.getId());
        if (brick != null) {
            // Only the data is swapped; the brick object already in the tree, and therefore its
            // parent and children, stays the same.
            brick.updateData(data.getData());
        }
    }

    public FloxBrick findBrick(String brickId) {
        return rootBrick.findBrickById(brickId);
    }

    public String getCurrentBrick() {
        return currentBrick;
    }

    public String getLoadingContainerBrick() {
        return loadingContainerBrick;
    }

    public void setRootBricks(List<FloxBrick> bricks) {
        // New top-level bricks are added as children of the hidden root.
        rootBrick.addBricks(bricks);
    }

    public void setCurrentBrick(String currentBrick) {
        this.currentBrick = currentBrick;
    }

    public void setLoadingContainerBrick(String loadingContainerBrick) {
        this.loadingContainerBrick = loadingContainerBrick;
    }
}
