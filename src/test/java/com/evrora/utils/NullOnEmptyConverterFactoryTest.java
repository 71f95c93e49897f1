/*
 * Checks that a Retrofit converter built with NullOnEmptyConverterFactory ahead of the Gson
 * factory turns an empty body into null and passes any other body on to Gson. It runs under
 * Robolectric with the plain platform Application in place of the app's own.
 */
package com.evrora.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NullOnEmptyConverterFactoryTest {

    @Test
    public void emptyBodyIsNullAndOtherBodiesReachGson() throws Exception {
        // Retrofit asks converter factories in the order they were added, so the empty-body
        // factory must come before Gson to see each body first; the base URL is only needed to
        // build, and no request is made.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/")
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create()).build();
        Converter<ResponseBody, ?> converter = retrofit.responseBodyConverter(JsonObject.class, new Annotation[0]);
        MediaType json = MediaType.parse("application/json");
        // The empty body must convert to null.
        assertNull(converter.convert(ResponseBody.create(json, "")));
        // A non-empty body reaches Gson, so the parsed object carries Code as 200.
        JsonObject body = (JsonObject) converter.convert(ResponseBody.create(json, "{\"Code\":200}"));
        assertEquals(200, body.get("Code").getAsInt());
    }
}
