/*
 * Declares a generic class implementing TypeMarker for T, with no members of its own.
 */
package app.generic

import j2.TypeMarker

class TypedHolder<T> : TypeMarker<T>
