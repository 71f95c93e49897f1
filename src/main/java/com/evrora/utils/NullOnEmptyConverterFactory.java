/*
 * Retrofit converter factory that returns null for a response body whose declared length is 0 and
 * hands every other body to the next converter in the chain.
 */
package com.evrora.utils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class NullOnEmptyConverterFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return (Converter<ResponseBody, Object>) value -> {
            // contentLength() is -1 when the length is unknown, so such bodies still go to the
            // delegate.
            if (value.contentLength() == 0) return null;
            return delegate.convert(value);
        };
    }
}
