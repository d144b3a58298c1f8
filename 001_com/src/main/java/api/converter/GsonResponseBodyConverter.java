package api.converter;

import android.text.TextUtils;

import com.google.gson.d_2;
import com.google.gson.p_2;
import com.vivo.favorite.http.exception.ResponseStructuralError;
import com.vivo.favorite.http.exception.ServerException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.util.FavoriteLog;
import app.util.IOUtils;

import okhttp3.c0_2;
import okhttp3.v_2;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * Expects an object with an int "stat" and a "data" field; only "data" reaches the adapter.
 */
public class GsonResponseBodyConverter<T> implements Converter<c0_2, T> {
    private final d_2 gson;
    private final p_2<T> adapter;

    GsonResponseBodyConverter(d_2 gson, p_2<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(c0_2 value) throws IOException {
        String realReturnValue;
        int status;
        String _value = value.string();
        try {
            JSONObject jObj = new JSONObject(_value);
            status = jObj.getInt("stat");
            realReturnValue = jObj.get("data").toString();
        } catch (JSONException jsonException) {
            throw new ResponseStructuralError("response struct is error\n    response: " + _value);
        } finally {
            value.close();
        }
        // Status -1 or empty data is a structure error; any status other than -1 and 200 becomes a
        // ServerException.
        if (status == -1 || TextUtils.isEmpty(realReturnValue)) {
            throw new ResponseStructuralError("response struct is error,status: " + status + ",realReturnValue: " + realReturnValue);
        } else if (status == 200) {
            v_2 contentType = value.contentType();
            Charset charset = contentType != null ? contentType.b(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
            ByteArrayInputStream bais = null;
            o2.a_2 jsonReader = null;
            try {
                bais = new ByteArrayInputStream(realReturnValue.getBytes());
                Reader reader = new InputStreamReader(bais, charset);
                jsonReader = gson.o(reader);
                return adapter.b(jsonReader);
            } catch (Exception e) {
                FavoriteLog.error("CustomFavoriteGsonResponseBodyConverter", "convert", e);
                return null;
            } finally {
                IOUtils.closeQuietly(bais);
                IOUtils.closeQuietly(jsonReader);
            }
        } else {
            throw new ServerException("server exception: status is: " + status);
        }
    }
}
