package deeplink3;

import com.quanerex.android.mivitra.internaldeeplinks.model.DeeplinksData;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface DeeplinksService {

    /**
     * A Kotlin suspend function seen from Java. The result or a suspension marker comes back as
     * Object.
     */
    Object fetchDeeplinks(String domain, String userAgent, String cookies, Continuation<? super com.quanerex.android.mivitra.utils.Outcome<? extends List<DeeplinksData>>> continuation);
}
