/*
 * Retrofit asks this factory for a converter on each service method. Answers are read as text and
 * parsed by fastjson into the full generic return type, and request bodies are serialized with
 * JSON.toJSONString.
 */
package app.http.client.converter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * fastjson for Retrofit: request bodies are written as JSON, answers are parsed into the service
 * method's declared type (AppBaseBean<X>).
 */
public class JsonConverterFactory extends Converter.Factory {
    public static final MediaType JSON_TYPE = MediaType.get("application/json; charset=UTF-8");

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // type keeps its generics, e.g. AppBaseBean<List<PersonalRedNoticeEntity>>, so data
        // arrives as that list and not as raw JSON.
        return (Converter<ResponseBody, Object>) body -> {
            try {
                return JSON.parseObject(body.string(), type);
            } finally {
                // Closes the body even when parsing throws.
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Any @Body value, here a params map, becomes JSON text, e.g. {"step":"2"}.
        return (Converter<Object, RequestBody>) value -> RequestBody.create(JSON.toJSONString(value), JSON_TYPE);
    }
}
