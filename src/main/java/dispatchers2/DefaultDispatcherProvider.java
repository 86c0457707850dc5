package dispatchers2;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.x0_2;

/**
 * Each call delegates to x0_2; no dispatcher is created or cached here.
 */
public class DefaultDispatcherProvider implements DispatcherProvider {
  @Override
  public CoroutineDispatcher getIo() {
    return x0_2.c();
  }

  @Override
  public CoroutineDispatcher getDefault() {
      return x0_2.b();
  }
}
