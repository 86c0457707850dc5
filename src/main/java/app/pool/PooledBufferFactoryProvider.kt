package app.pool

import a4.g_2
import k5.s_2
import k5.t_2

class PooledBufferFactoryProvider(
    config: s_2,
    private val chunkType: Int
) : t_2(config) {
    /**
     * Each call asks getPooledByteBufferFactory for the chunkType given at construction.
     */
    override fun h(): g_2 {
        return getPooledByteBufferFactory(chunkType)
    }
}
