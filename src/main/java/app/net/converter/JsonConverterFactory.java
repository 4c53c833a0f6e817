/*
 * Plugs the given Gson into Retrofit. For each body type Retrofit asks about, it fetches Gson's
 * adapter once. It wraps that adapter in a converter that reads a response body, or writes a
 * request body as UTF-8 JSON.
 */
package app.net.converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Description: 用NetworkModule配置好的Gson（日期格式等）读写JSON的Retrofit转换器
 */
public class JsonConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;

    private JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * Fails fast on a null Gson; otherwise every converter would fail later, on first use.
     */
    public static JsonConverterFactory create(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new JsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                // charStream decodes with the charset from the response's content type, or UTF-8
                // when none is given.
                JsonReader jsonReader = gson.newJsonReader(value.charStream());
                try {
                    return adapter.read(jsonReader);
                } finally {
                    // The body is closed even when parsing throws, which releases the connection.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // The unchecked cast lets write take any Object; Retrofit passes values of the type it
        // asked this factory about.
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                Buffer buffer = new Buffer();
                Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
                JsonWriter jsonWriter = gson.newJsonWriter(writer);
                adapter.write(jsonWriter, value);
                // Closing flushes the writer into the buffer; reading the bytes before that would
                // miss output still held in the writer.
                jsonWriter.close();
                // The request body is built from the finished bytes, using the JSON UTF-8 media
                // type.
                return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
            }
        };
    }
}
