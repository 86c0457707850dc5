package org.codehaus.jackson.map.util;

/**
 * Intermediate base class used to help with memory management and recycling
 * of array-typed objects.
 */
public abstract class h_2<T>
{
    // buffer kept for reuse
    T a;

    // first and last chunk of the list
    a_2<T> b;
    a_2<T> c;
    // total length of appended chunks
    int d;

    /*
    ///////////////////////////////////////////////////////////////////////
    // Construction
    ///////////////////////////////////////////////////////////////////////
     */
    
    protected h_2() { }

    /*
    ///////////////////////////////////////////////////////////////////////
    // Abstract methods
    ///////////////////////////////////////////////////////////////////////
     */
    
    /**
     * Method to be overridden by subclasses to allow arrays of proper
     * type to be allocated.
     */
    protected abstract T a(int len);

    /*
    ///////////////////////////////////////////////////////////////////////
    // Overridable methods
    ///////////////////////////////////////////////////////////////////////
     */
    
    protected void b()
    {
	if (c != null) {
            /* could try to find the longest one, but for now let's just use tail; assume sizes
             * are not wildly different
             */
            a = c.b();
	}
	c = null;
	b = null;
	d = 0;
    }

    /*
    ///////////////////////////////////////////////////////////////////////
    // Public API
    ///////////////////////////////////////////////////////////////////////
     */

    public final T c(T chunk, int length)
    {
	a_2<T> next = new a_2<T>(chunk, length);
	if (b == null) {
	    c = b = next;
	} else {
	    c.c(next);
	    c = next;
	}
	// Adds the given length, not the array length, so a chunk may be only partly filled.
	d += length;
	// seed new chunk size with that of last chunk, assuming similar results will come
	int newLen = (length < (16 << 10)) ? // 100% or 25% growth
		(length + length) : (length + (length >> 2));
	return a(newLen);
    }

    public T d(T m_tail, int m_tailLen)
    {
	int componentCount = d;
	int totalSize = componentCount + m_tailLen;
	T result = a(totalSize);

	int ptr = 0;
        a_2<T> n = b;
	
	// Each segment copies only its recorded length and returns the offset where the next one
	// starts.
	while (n != null) {
	    ptr = n.a(result, ptr);
	    n = n.d();
	}
	System.arraycopy(m_tail, 0, result, ptr, m_tailLen);
	ptr += m_tailLen;
	// A mismatch means d and the sum of segment lengths disagree.
	if (ptr != totalSize) {
	    throw new IllegalStateException("Should have gotten "+totalSize+" entries, got "+ptr);
	}
	// Unlike f() in g_2, this does not reset, so the segments stay until b() or e() is called.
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
    public T e()
    {
	b();
	// a(12) sets the starting size when no array has been kept.
	return (a == null ? a(12) : a);
    }
    
    /*
    ///////////////////////////////////////////////////////////////////////
    // Helper classes
    ///////////////////////////////////////////////////////////////////////
     */

    final static class a_2<T> {
	/**
	 * Reference to next segment in list (towards tail)
	 */
	a_2<T> c;
	final T a;
	final int b;

	/**
	 * len must not exceed the array length, or the copy in a() throws.
	 */
	public a_2(T d, int len) {
	    this.a = d;
	    this.b = len;
	}
        public int a(T target, int offset)
        {
            System.arraycopy(a, 0, target, offset, b);
            return offset + b;
        }
	public void c(a_2<T> n) {
	    if (c != null) {
		throw new IllegalStateException();
	    }
	    c = n;
	}
	public T b() { return a; }
	public a_2<T> d() { return c; }
    }
}
