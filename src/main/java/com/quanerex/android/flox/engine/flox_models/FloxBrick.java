/*
 * A node in a tree of bricks: each FloxBrick has an id, a uiType, child bricks, observable data
 * and parent values held in LiveData, and listeners told about appended or replaced children.
 * Children point back to their parent through a WeakReference that is set again whenever bricks
 * are adopted, added, replaced or deserialized. Java serialization writes id, uiType and children
 * normally, then appends the current data and parent values; readObject reads them back in the
 * same order and wraps them in fresh LiveData. Equality and hashing use only the id, and
 * findBrickById, addBricks and replaceBrick rely on that when matching bricks.
 */
package com.quanerex.android.flox.engine.flox_models;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quanerex.android.flox.engine.view_builders.AppendListener;
import com.quanerex.android.flox.engine.view_builders.DefaultAppendListener;
import com.quanerex.android.flox.engine.view_builders.DefaultReloadListener;
import com.quanerex.android.flox.engine.view_builders.ReloadListener;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class FloxBrick<D> implements Serializable {

    private static final long serialVersionUID = 1551570035289302402L;

    private String id;

    private String uiType;

    /**
     * Weak, so a child does not keep its parent alive. Transient, so after deserialization it is
     * rebuilt by the parent's readObject loop.
     */
    private transient WeakReference<FloxBrick> parent;

    /**
     * Final, and both constructors set it to a non-null list. Deserialization restores whatever
     * the stream held, which is why readers check it for null.
     */
    private final List<FloxBrick> bricks;

    /**
     * Transient because LiveData is not Serializable; writeObject and readObject carry its value
     * separately.
     */
    private transient MutableLiveData<D> dataLiveData;

    private transient MutableLiveData<FloxBrick> parentLiveData;

    /**
     * Notified by replaceBrick with the new child, and by default it holds the shared
     * DefaultReloadListener instance.
     */
    private transient ReloadListener reloadListener;

    /**
     * replaceBrick reads this from the child being replaced, not from the parent, so the old
     * brick's own observer learns about its successor.
     */
    private transient ReloadListener secondaryReloadListener;

    /**
     * Called by addBricks with the bricks that were appended rather than replaced.
     */
    private transient AppendListener appendListener;

    /**
     * Leaves dataLiveData and parentLiveData null, so postData, postParent and updateData do
     * nothing and getData returns null for such an instance.
     */
    public FloxBrick() {
        bricks = new ArrayList<>();
        reloadListener = DefaultReloadListener.getInstance();
        secondaryReloadListener = DefaultReloadListener.getInstance();
        appendListener = DefaultAppendListener.getInstance();
    }

    /**
     * Must read in exactly the order writeObject wrote: default fields first, then the data value,
     * then the parent value.
     */
    private void readObject(final ObjectInputStream objectInputStream)
        throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
        // The parent reference is transient and arrives null, so each child is relinked to this
        // brick here.
        if (bricks != null) {
            for (FloxBrick brick : bricks) {
                brick.setParent(this);
            }
        }
        // An OptionalDataException means the stream lacks the two extra objects. It is only
        // logged, which leaves both LiveData fields and all three listeners null.
        try {
            final D dataValue = (D) objectInputStream.readObject();
            dataLiveData = new MutableLiveData<>();
            dataLiveData.setValue(dataValue);

            // This is the value for parentLiveData, separate from the WeakReference parent
            // restored above.
            final FloxBrick parentValue = (FloxBrick) objectInputStream.readObject();
            final MutableLiveData<FloxBrick> parentLiveData = new MutableLiveData<>();
            parentLiveData.setValue(parentValue);
            this.parentLiveData = parentLiveData;

            // Listeners are transient, so they are reset to the shared default instances rather
            // than restored.
            reloadListener = DefaultReloadListener.getInstance();
            secondaryReloadListener = DefaultReloadListener.getInstance();
            appendListener = DefaultAppendListener.getInstance();
        } catch (final OptionalDataException e) {
            Log.e("READ_OBJECT_DATA", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Writes null when a LiveData is absent, so readObject always finds two objects to read. For
     * example, a brick built without data writes null as its data value.
     */
    private void writeObject(final ObjectOutputStream objectOutputStream)
        throws IOException {
        objectOutputStream.defaultWriteObject();
        objectOutputStream.writeObject((dataLiveData == null) ? null : dataLiveData.getValue());
        objectOutputStream.writeObject((parentLiveData == null) ? null : parentLiveData.getValue());
    }

    /**
     * Accepts null; otherwise sets this brick as each child's weak parent.
     */
    private void adoptBricks(final List<FloxBrick> newBricks) {
        if (newBricks != null) {
            for (final FloxBrick brick : newBricks) {
                brick.setParent(this);
            }
        }
    }

    /**
     * Three cases. If the current value implements Mergeable, the incoming data is merged into it
     * and the same object is posted again so observers fire. If the current value is null, data is
     * posted as is. A non-null value that is not Mergeable makes the call do nothing. postValue
     * delivers later on the main thread, so getData can still return the old value right after the
     * null-value branch.
     */
    public void updateData(final D data) {
        if (dataLiveData != null
            && dataLiveData.getValue() != null
            && dataLiveData.getValue() instanceof Mergeable) {
            ((Mergeable) dataLiveData.getValue()).merge(data);
            dataLiveData.postValue(dataLiveData.getValue());
        } else if (dataLiveData != null && dataLiveData.getValue() == null) {
            dataLiveData.postValue(data);
        }
    }

    /**
     * Looks up each incoming id across the whole subtree with findBrickById. Unknown ids are
     * parented to this brick and appended to its direct children; known ids go through
     * replaceBrick. The append listener is called once after the loop with only the appended
     * bricks, even when that list is empty.
     */
    public void addBricks(final List<FloxBrick> bricksToAdd) {
        final List<FloxBrick> appendedBricks = new ArrayList<>();
        for (final FloxBrick floxBrick : bricksToAdd) {
            final FloxBrick currentBrick = findBrickById(floxBrick.getId());
            if (currentBrick == null) {
                floxBrick.setParent(this);
                bricks.add(floxBrick);
                appendedBricks.add(floxBrick);
            } else {
                replaceBrick(currentBrick, floxBrick);
            }
        }
        getAppendListener().onAppend(appendedBricks);
    }

    /**
     * replaceBrick checks each listener for null, so after this it skips notification.
     */
    public void clearListeners() {
        reloadListener = null;
        secondaryReloadListener = null;
        appendListener = null;
    }

    /**
     * Compares id only, so bricks with the same id but different data are equal; indexOf and
     * remove in replaceBrick depend on this.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || FloxBrick.class != o.getClass()) {
            return false;
        }
        final FloxBrick that = (FloxBrick) o;
        return java.util.Objects.equals(id, that.id);
    }

    /**
     * Depth-first search that tests each direct child before descending into it, and the first
     * match wins. Example: with children A (holding B) and C, looking up B returns the B under A
     * without visiting C. Returns null for a null id or no match, and never tests this brick's own
     * id.
     */
    public FloxBrick findBrickById(final String id) {
        if (bricks != null && id != null) {
            for (final FloxBrick brick : bricks) {
                if (id.equals(brick.getId())) {
                    return brick;
                } else {
                    final FloxBrick floxBrick = brick.findBrickById(id);
                    if (floxBrick != null) {
                        return floxBrick;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Hashes only id, matching equals; a null id hashes to 17 * 37 + 0 = 629.
     */
    @Override
    public int hashCode() {
        return 17 * 37 + java.util.Objects.hashCode(id);
    }

    /**
     * Replaces the value outright, unlike updateData, which may merge; does nothing when the
     * LiveData is absent.
     */
    public void postData(final D data) {
        if (dataLiveData != null) {
            dataLiveData.postValue(data);
        }
    }

    /**
     * Swaps currentBrick for newBrick at the same index among this brick's direct children, found
     * through id-based equality. Nothing happens if either argument is null or the old brick is
     * not a direct child.
     */
    public void replaceBrick(final FloxBrick currentBrick, final FloxBrick newBrick) {
        if (currentBrick != null && newBrick != null) {
            final int index = bricks.indexOf(currentBrick);
            if (index >= 0) {
                bricks.remove(currentBrick);
                // The new brick takes the old brick's parent reference rather than this brick
                // directly.
                newBrick.setParent(currentBrick.getParent());
                bricks.add(index, newBrick);

                // The old brick's secondary listener is told first, then this brick's reload
                // listener, and both receive the new brick.
                final ReloadListener secondaryListener = currentBrick.getSecondaryReloadListener();
                if (secondaryListener != null) {
                    secondaryListener.onReload(newBrick);
                }

                final ReloadListener reloadListener = getReloadListener();
                if (reloadListener != null) {
                    reloadListener.onReload(newBrick);
                }
            }
        }
    }

    /**
     * Updates only the observable parent value, not the WeakReference that getParent reads.
     */
    public void postParent(final FloxBrick parent) {
        if (parentLiveData != null) {
            parentLiveData.postValue(parent);
        }
    }

    public void setSecondaryReloadListener(final ReloadListener secondaryReloadListener) {
        this.secondaryReloadListener = secondaryReloadListener;
    }

    /**
     * Unlike the no-argument constructor, this always creates both LiveData objects. Data is
     * stored with the synchronous setValue, which LiveData allows only on the main thread, so
     * getData returns it at once.
     */
    FloxBrick(final FloxBrickBuilder<D> builder) {
        id = builder.id;
        uiType = builder.uiType;

        parentLiveData = new MutableLiveData<>();

        dataLiveData = new MutableLiveData<>();
        if (builder.data != null) {
            dataLiveData.setValue(builder.data);
        }

        // The caller's list is used directly, not copied, so later changes to it alter this
        // brick's children.
        bricks = builder.bricks != null ? builder.bricks : new ArrayList<>();

        reloadListener = builder.reloadListener;
        secondaryReloadListener = builder.secondaryReloadListener;
        appendListener = builder.appendListener;
        adoptBricks(bricks);
    }


    public AppendListener getAppendListener() {
        return appendListener;
    }

    /**
     * Returns a copy, so editing the result does not change the children; addBricks and
     * replaceBrick change them.
     */
    public List<FloxBrick> getBricks() {
        return bricks == null ? new ArrayList<>() : new ArrayList<>(bricks);
    }

    public ReloadListener getReloadListener() {
        return reloadListener;
    }

    public D getData() {
        return dataLiveData == null ? null : dataLiveData.getValue();
    }

    public String getId() {
        return id;
    }

    public LiveData<D> getDataLiveData() {
        return dataLiveData;
    }

    public LiveData<FloxBrick> getParentLiveData() {
        return parentLiveData;
    }

    /**
     * Null if no parent was ever set, if null was set, or if the parent has been
     * garbage-collected.
     */
    public FloxBrick getParent() {
        return parent == null ? null : parent.get();
    }

    public ReloadListener getSecondaryReloadListener() {
        return secondaryReloadListener;
    }

    public String getUiType() {
        return uiType;
    }

    public void setAppendListener(final AppendListener appendListener) {
        this.appendListener = appendListener;
    }

    public void setReloadListener(final ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    /**
     * Wraps even a null parent, after which getParent returns null.
     */
    public void setParent(final FloxBrick parent) {
        this.parent = new WeakReference<>(parent);
    }

    /**
     * Listeners start as the shared default instances, and the builder has no with* method for
     * them.
     */
    public static class FloxBrickBuilder<D> {
        String id;
        String uiType;
        D data;
        List<FloxBrick> bricks;

        ReloadListener reloadListener = DefaultReloadListener.getInstance();
        ReloadListener secondaryReloadListener = DefaultReloadListener.getInstance();

        AppendListener appendListener = DefaultAppendListener.getInstance();

        /**
         * id and uiType are given here; each call builds a new brick from the builder's current
         * state and adopts the children from the builder's list.
         */
        public FloxBrick<D> build(String id, String uiType) {
            this.id = id;
            this.uiType = uiType;
            return new FloxBrick<>(this);
        }

        public FloxBrickBuilder<D> withBricks(List<FloxBrick> bricks) {
            this.bricks = bricks;
            return this;
        }

        public FloxBrickBuilder<D> withData(final D data) {
            this.data = data;
            return this;
        }
    }
}
