/*
 * Job built on JobSupport that registers its parent through d0. Once, it caches whether any
 * ancestor reached through v_2 handles reports V() as true. Its own V() returns that cached flag,
 * and X() is fixed at true.
 */
package kotlinx.coroutines;

public class u1_2 extends JobSupport implements a0_2 {
    private final boolean r;

    public u1_2(Job parent) {
        super(true);
        d0(parent);
        // Computed once, after d0(parent); later changes among the ancestors are not reflected.
        r = L0();
    }

    // Walks up the chain of parent handles; true as soon as an ancestor job reports V().
    private final boolean L0() {
        u_2 handle = Z();
        y1_2 node;
        // A handle of any other type, including null, ends the walk at once with false.
        if (handle instanceof v_2) {
            node = (v_2) handle;
        } else {
            node = null;
        }
        if (node != null) {
            JobSupport support = node.y();
            if (support != null) {
                // Example: parent reports false and grandparent true gives true after two steps. A
                // handle that is not a v_2 on the way gives false.
                do {
                    if (support.V()) {
                        return true;
                    }
                    u_2 parentHandle = support.Z();
                    y1_2 parentNode;
                    if (parentHandle instanceof v_2) {
                        parentNode = (v_2) parentHandle;
                    } else {
                        parentNode = null;
                    }
                    if (parentNode == null) {
                        return false;
                    }
                    support = parentNode.y();
                } while (support != null);
            }
        }
        return false;
    }

    @Override
    public boolean V() {
        return r;
    }

    @Override
    public boolean X() {
        return true;
    }
}
