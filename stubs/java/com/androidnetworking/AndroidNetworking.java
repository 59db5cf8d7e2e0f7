// Stand-in for Fast Android Networking: POSTs a JSON body with okhttp and answers on the main thread.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AndroidNetworking {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Request post(String url) {
        return new Request(url);
    }

    public static class Request {
        private final String url;
        private JSONObject body = new JSONObject();
        private OkHttpClient client = CLIENT;

        Request(String url) {
            this.url = url;
        }

        public Request addJSONObjectBody(JSONObject body) {
            this.body = body;
            return this;
        }

        /**
         * The tag is dropped, unlike the library, which keeps it for cancelling requests.
         */
        public Request setTag(Object tag) {
            return this;
        }

        /**
         * Priority is ignored here.
         */
        public Request setPriority(Priority priority) {
            return this;
        }

        public Request setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Request build() {
            return this;
        }

        public void getAsJSONObject(final JSONObjectRequestListener listener) {
            final Handler main = new Handler(Looper.getMainLooper());
            okhttp3.Request request = new okhttp3.Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> listener.onError(new ANError(e.toString())));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response r = response) {
                        // A non-2xx answer reaches onError as a message only, without the error
                        // code and body that the library's ANError carries.
                        if (!r.isSuccessful()) {
                            throw new IOException("HTTP " + r.code());
                        }
                        final JSONObject json = new JSONObject(r.body().string());
                        main.post(() -> listener.onResponse(json));
                    } catch (Exception e) {
                        main.post(() -> listener.onError(new ANError(e.toString())));
                    }
                }
            });
        }
    }
}
