package org.codehaus.jackson.map.util;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Builds one array from a chain of full chunks plus a partly filled trunk. After a reset it keeps
 * the last chunk for reuse. It is not synchronized, so one instance serves one build at a time.
 */
public final class g_2 {
    // first segment of the list
    private a_2 a;
    // last segment of the list
    private a_2 b;
    // total number of entries in appended segments
    private int c;

    /**
     * Temporary buffer we may have for reuse.
     * Note that we assume elements are of uniform, and that type
     * is compatible will all segments.
     */
    private Object[] d;

    public g_2()
    {
    }

    /**
     * Method used for accumulating full results, given lined-up chunks
     * 
     * @param result The whole accumulated result
     * @param expectedSize Number of entries the result has to get
     * @param trunk Small array of leftover results
     * @param trunkLen Length of "main" trunk
     */
    protected final void a(Object result, int expectedSize, Object[] trunk, int trunkLen)
    {
	int ptr = 0;
	a_2 n = a;

	// Every appended chunk is copied whole, so c() must only receive chunks that are completely
	// filled.
	while (n != null) {
	    Object[] curr = n.a();
	    int len = curr.length;
	    System.arraycopy(curr, 0, result, ptr, len);
	    ptr += len;
	    n = n.c();
	}
	System.arraycopy(trunk, 0, result, ptr, trunkLen);
	ptr += trunkLen;
	// The result must be exactly c plus trunkLen long. If it is shorter, arraycopy has already
	// thrown; if it is longer, this stops a tail of nulls from being returned.
	if (ptr != expectedSize) {
	    throw new IllegalStateException("Should have gotten "+expectedSize+" entries, got "+ptr);
	}
    }

    protected void b()
    {
	// The tail chunk becomes the reuse buffer, so h() can hand back an array as long as the last
	// one filled.
	if (b != null) {
            /* could try to find the longest one, but for now let's just use tail; assume sizes
             * are not wildly different
             */
            d = b.a();
	}
	b = null;
	a = null;
	c = 0;
    }

    /*
    ///////////////////////////////////////////////////////////////////////
    // Public API
    ///////////////////////////////////////////////////////////////////////
     */

    /**
     * Method called to append a full chunk to the list of segments;
     * returns a new, larger buffer to be used for the following entries.
     */
    public Object[] c(Object[] chunk)
    {
	a_2 n = new a_2(chunk);
	if (a == null) {
	    b = a = n;
	} else {
	    b.b(n);
	    b = n;
	}
	// seed new chunk size with that of last chunk, assuming similar results will come
	int curLen = chunk.length;
	// c counts whole chunk lengths, to match the whole-array copies in a().
	c += curLen;
	int newLen;
	// 16<<10 is 16384. Below it the next buffer doubles (1000 gives 2000); from there on it grows
	// by a quarter (20000 gives 25000).
	if (curLen < (16<<10)) {
	    newLen = curLen+curLen; // 100%
	} else { // pretty big buffer, grow slower
	    newLen = curLen + (curLen >> 2);
	}
	return new Object[newLen];
    }

    /**
     * Method that can be used to append aggregated content, for example
     * when creating a non-homogenous array.
     */
    public void d(Object[] trunk, int trunkLen, List<Object> aggr)
    {
	a_2 n = a;

	while (n != null) {
	    Object[] curr = n.a();
	    for (int i = 0, len = curr.length; i < len; ++i) {
		aggr.add(curr[i]);
	    }
	    n = n.c();
	}
	for (int i = 0, len = trunkLen; i < len; ++i) {
	    aggr.add(trunk[i]);
	}
    }

    public Object[] e(Object[] trunk, int trunkLen)
    {
	int componentCount = c;
	int totalSize = componentCount + trunkLen;
	Object[] result = new Object[totalSize];
	// Unlike f(), this leaves the segments in place, so calling it again returns the same
	// contents.
	a(result, totalSize, trunk, trunkLen);
	return result;
    }

    /**
     * Method called to complete the construction process into an array
     * of given component type, using the trunk chunk (one that has not
     * been added using {@link #c}). The builder is reset afterwards.
     *
     * @param trunk Small array of leftover results
     * @param trunkLen Length of "main" trunk
     */
    public <T> T[] f(Object[] trunk, int trunkLen, Class<T> compType)
    {
	int componentCount = c;
	int totalSize = componentCount + trunkLen;
	@SuppressWarnings("unchecked")
	    T[] result = (T[]) Array.newInstance(compType, totalSize);
	a(result, totalSize, trunk, trunkLen);
	// Reset only after copying, because b() drops the segments and zeroes c.
	b();
	return result;
    }

    /**
     * Method to call in case intermediate buffer is needed; if so,
     * it will return an empty buffer that can be used.
     *<p>
     * Note that the initial length of buffer will match that
     * of previous buffers used with the composer.
     * Also note that method has to (and does) make sure to discard
     * existing buffers: it is done assuming that buffer is
     * being used for 'lines-up' chunk composition
     */
    public Object[] h()
    {
	b();
	// Hands back the kept tail array itself with its old contents. 12 is the starting length when
	// nothing was kept.
	return (d == null) ? (new Object[12]) : d;
    }

    /**
     * Accessor used for checking current length of reuse buffer
     * (if one exists).
     */
    public int g()
    {
	return (d == null) ? 0 : d.length;
    }

    /*
    ///////////////////////////////////////////////////////////////////////
    // Helper classes
    ///////////////////////////////////////////////////////////////////////
     */

    final static class a_2 {
	/**
	 * Reference to next segment in list (towards tail)
	 */
	a_2 b;
	final Object[] a;

	public a_2(Object[] d) {
	    a = d;
	}
	/**
	 * A segment links forward only once; relinking would cut off the rest of the chain.
	 */
	public void b(a_2 n) {
	    if (b != null) {
		throw new IllegalStateException();
	    }
	    b = n;
	}
	public Object[] a() { return a; }
	public a_2 c() { return b; }
    }
}
