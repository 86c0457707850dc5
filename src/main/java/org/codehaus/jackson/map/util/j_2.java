/*
 * Caches one NameString per class. It builds the name from a simple name looked up through the
 * provider and falls back to the class's own simple name. The second method only passes a
 * TypeInfo's raw class to the first.
 */
package org.codehaus.jackson.map.util;

import org.codehaus.jackson.map.r_2;

import introspect.ClassDescription;

public class j_2 
{
	/**
	 * Created on the first lookup, not in a constructor.
	 */
	protected LRUMap<keys.ClassCacheKey, names.NameString> a;
	
	/**
	 * Synchronized, so concurrent callers never race on the lazy creation of the map or on its get
	 * and put.
	 */
	public synchronized names.NameString b(Class<?> classToDescribe, r_2<?> provider)
	{ 
		/* first: look up transient cache and return a previously constructed object
		 */
		keys.ClassCacheKey fakeBean = new keys.ClassCacheKey(classToDescribe);
		
		// The first call only creates the map and skips the lookup, since the map is empty then.
		if (this.a == null) {
			this.a = new LRUMap<keys.ClassCacheKey, names.NameString>(20, 200);
		} else {
			names.NameString id = this.a.get(fakeBean);
			if (id != null) {
				return id;
			}
		}

		names.NameString parts;
		ClassDescription beanDesc =  (ClassDescription) provider.o(classToDescribe);
		String simpleName = provider.e().s(beanDesc.getClassInfo());
		// A null name falls back to the class's simple name, so the cached NameString always gets
		// a non-null string.
		if (simpleName == null) {
			simpleName = classToDescribe.getSimpleName();
		}
		parts = new names.NameString(simpleName);

		// also, inject it into cache
		this.a.put(fakeBean, parts);

		return parts;
	}
	
	public names.NameString a(types.TypeInfo property, r_2<?> provider)
	{
		return b(property.getRawClass(), provider);
	}
	
}
