package deeplinks2;

import com.quanerex.android.mivitra.page.deafultqueryparams.model.DeeplinksData;

import java.util.List;

import kotlin.coroutines.Continuation;

import com.quanerex.android.mivitra.utils.Outcome;

public interface DeeplinksService {
    /**
     * Kotlin suspend signature. The Outcome comes through the continuation, or as the return value
     * when the call does not suspend.
     */
    Object fetchDeeplinks(String path, String queryParams, String siteId,
        Continuation<? super Outcome<? extends List<DeeplinksData>>> continuation);
}
