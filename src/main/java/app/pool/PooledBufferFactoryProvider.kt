/*
 * Fresco pool factory whose no-argument byte-buffer factory getter always delegates to the
 * overload with the chunk type fixed at construction.
 */
package app.pool

import com.facebook.common.memory.PooledByteBufferFactory as g_2
import com.facebook.imagepipeline.memory.PoolConfig as s_2
import com.facebook.imagepipeline.memory.PoolFactory as t_2

class PooledBufferFactoryProvider(
    config: s_2,
    private val chunkType: Int
) : t_2(config) {
    override fun getPooledByteBufferFactory(): g_2 {
        return getPooledByteBufferFactory(chunkType)
    }
}
