package dispatchers2;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Each call hands on the coroutine library's own dispatcher; none is created or cached here.
 */
public class DefaultDispatcherProvider implements DispatcherProvider {
  @Override
  public CoroutineDispatcher getIo() {
    return Dispatchers.getIO();
  }

  @Override
  public CoroutineDispatcher getDefault() {
      return Dispatchers.getDefault();
  }
}
