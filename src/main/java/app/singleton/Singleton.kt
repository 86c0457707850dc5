/*
 * Construction goes only through create(), which returns a new instance on each call.
 */
package app.singleton

class Singleton private constructor() : SingletonMarker {

    companion object {
        @JvmStatic
        fun create(): Singleton = Singleton()
    }
}
