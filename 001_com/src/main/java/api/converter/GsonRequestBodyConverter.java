package api.converter;

import com.google.gson.d_2;
import com.google.gson.p_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.a0_2;
import okhttp3.v_2;

import okio.c_2;

import retrofit2.Converter;

public class GsonRequestBodyConverter<T> implements Converter<T, a0_2> {
    /**
     * Declares UTF-8, matching the charset the writer below encodes with.
     */
    private static final v_2 MEDIA_TYPE = v_2.d("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final d_2 gson;
    private final p_2<T> adapter;

    GsonRequestBodyConverter(d_2 gson, p_2<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public a0_2 convert(T value) throws IOException {
        c_2 buffer = new c_2();
        Writer writer = new OutputStreamWriter(buffer.K(), UTF_8);
        o2.b_2 jsonWriter = gson.p(writer);
        adapter.d(jsonWriter, value);
        // Must close before the buffer is read, so characters still held by the writer are
        // included.
        jsonWriter.close();
        return a0_2.create(MEDIA_TYPE, buffer.V());
    }
}
