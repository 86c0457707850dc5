package app.tracking.flox;

import auth.Authenticated;

import com.quanerex.android.flox.engine.flox_models.FloxEvent;

import java.util.Map;

import mb0.f_2;
import mb0.j_2;
import mb0.n_2;
import mb0.o_2;
import mb0.p_2;
import mb0.s_2;
import mb0.u_2;

import retrofit2.Call;

/**
 * Every operation targets a caller-supplied "{uri}" template and returns a Retrofit Call of
 * FloxEvent. Nothing is sent until that Call is executed or enqueued.
 */
public interface FloxEventService {
    @f_2("{uri}")
    Call<FloxEvent> getEvent(@j_2 Map<String, Object> path,
        @s_2(value="uri", encoded=true) String parameters,
        @u_2 Map<String, Object> query);

    @Authenticated
    @f_2("{uri}")
    Call<FloxEvent> getEventAuthenticated(@j_2 Map<String, Object> path,
                                                               @s_2(value="uri", encoded=true) String parameters,
                                                               @u_2 Map<String, Object> query);

    @o_2("{uri}")
    Call<FloxEvent> postEvent(@j_2 Map<String, Object> path,
        @s_2(value="uri", encoded=true) String parameters,
        @u_2 Map<String, Object> query,
        @mb0.a_2 Map<String, Object> body);

    @Authenticated
    @o_2("{uri}")
    Call<FloxEvent> postEventAuthenticated(@j_2 Map<String, Object> path,
                                         @s_2(value="uri", encoded=true) String parameters,
                                         @u_2 Map<String, Object> query,
                                         @mb0.a_2 Map<String, Object> body);

    @n_2("{uri}")
    Call<FloxEvent> putEvent(@j_2 Map<String, Object> path,
        @s_2(value="uri", encoded=true) String parameters,
        @u_2 Map<String, Object> query,
        @mb0.a_2 Map<String, Object> body);

    @Authenticated
    @n_2("{uri}")
    Call<FloxEvent> putEventAuthenticated(@j_2 Map<String, Object> path,
                                          @s_2(value="uri", encoded=true) String parameters,
                                          @u_2 Map<String, Object> query,
                                          @mb0.a_2 Map<String, Object> body);

    @mb0.b_2("{uri}")
    Call<FloxEvent> deleteEvent(@j_2 Map<String, Object> path,
        @s_2(value="uri", encoded=true) String parameters,
        @u_2 Map<String, Object> query);

    @Authenticated
    @mb0.b_2("{uri}")
    Call<FloxEvent> deleteEventAuthenticated(@j_2 Map<String, Object> path,
                                          @s_2(value="uri", encoded=true) String parameters,
                                          @u_2 Map<String, Object> query);

    @p_2("{uri}")
    Call<FloxEvent> patchEvent(@j_2 Map<String, Object> path,
        @s_2(value="uri", encoded=true) String parameters,
        @u_2 Map<String, Object> query,
        @mb0.a_2 Map<String, Object> body);

    @Authenticated
    @p_2("{uri}")
    Call<FloxEvent> patchEventAuthenticated(@j_2 Map<String, Object> path,
                                         @s_2(value="uri", encoded=true) String parameters,
                                         @u_2 Map<String, Object> query,
                                         @mb0.a_2 Map<String, Object> body);
}
