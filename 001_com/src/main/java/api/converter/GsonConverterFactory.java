package api.converter;

import com.google.gson.d_2;
import com.google.gson.p_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.a0_2;
import okhttp3.c0_2;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Every converter made here shares the single gson instance given at creation.
 */
public class GsonConverterFactory extends Converter.Factory {

    private final d_2 gson;

    public static GsonConverterFactory create() {
        return withGson(new d_2());
    }

    public static GsonConverterFactory withGson(d_2 gson) {
        return new GsonConverterFactory(gson);
    }

    private GsonConverterFactory(d_2 gson) {
        // Rejects null at setup, so the error surfaces when the factory is built rather than on
        // the first request.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<?, a0_2> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        p_2<?> adapter = gson.l(n2.a_2.b(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<c0_2, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        p_2<?> adapter =  gson.l(n2.a_2.b(type));
        return new GsonResponseBodyConverter<>(gson,  adapter);
    }
}
