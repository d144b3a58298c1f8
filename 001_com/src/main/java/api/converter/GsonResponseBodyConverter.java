/*
 * Decodes responses wrapped in an envelope with an integer "stat" and a "data" field: the body is
 * read whole as a string, the envelope is parsed with org.json, and only the text of "data" is
 * handed to the Gson adapter. A malformed envelope, stat -1, empty data or an adapter failure
 * throws ResponseStructuralError; any other stat except 200 throws ServerException.
 */
package api.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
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

import okhttp3.ResponseBody;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String realReturnValue;
        int status;
        // string() reads the entire body into memory; the finally below closes it, and afterwards
        // only contentType() is consulted.
        String _value = value.string();
        try {
            JSONObject jObj = new JSONObject(_value);
            status = jObj.getInt("stat");
            // toString turns an object or array into its JSON text, so
            // {"stat":200,"data":{"id":1}} passes {"id":1} to the adapter.
            realReturnValue = jObj.get("data").toString();
        } catch (JSONException jsonException) {
            throw new ResponseStructuralError("response struct is error\n    response: " + _value);
        } finally {
            value.close();
        }
        // This check comes before the 200 branch, so stat 200 with empty data is still a
        // structural error.
        if (status == -1 || TextUtils.isEmpty(realReturnValue)) {
            throw new ResponseStructuralError("response struct is error,status: " + status + ",realReturnValue: " + realReturnValue);
        } else if (status == 200) {
            MediaType contentType = value.contentType();
            // The charset from the content type, or UTF-8 without one, both encodes the data
            // string and decodes it again for the reader.
            Charset charset = contentType != null ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
            ByteArrayInputStream bais = null;
            JsonReader jsonReader = null;
            try {
                bais = new ByteArrayInputStream(realReturnValue.getBytes(charset));
                Reader reader = new InputStreamReader(bais, charset);
                jsonReader = gson.newJsonReader(reader);
                return adapter.read(jsonReader);
            } catch (Exception e) {
                FavoriteLog.error("CustomFavoriteGsonResponseBodyConverter", "convert", e);
                throw new ResponseStructuralError("response data is error\n    data: " + realReturnValue);
            } finally {
                IOUtils.closeQuietly(bais);
                IOUtils.closeQuietly(jsonReader);
            }
        } else {
            throw new ServerException("server exception: status is: " + status);
        }
    }
}
