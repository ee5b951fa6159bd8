// Stand-in for Rx2AndroidNetworking (rx2-android-networking), a library no registry serves: the
// members the app calls, doing real HTTP with HttpURLConnection. post(url)...build() makes a
// request whose getStringObservable() sends a POST with an empty body and emits the reply body
// as text, or fails with an IOException on a status other than 2xx.
package com.rx2androidnetworking;

import com.androidnetworking.common.Priority;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.reactivex.Observable;

public class Rx2AndroidNetworking {

    public static PostRequestBuilder post(String url) {
        return new PostRequestBuilder(url);
    }

    public static class PostRequestBuilder {
        private final String url;
        private Priority priority = Priority.MEDIUM;
        private boolean useCaches = true;

        PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public PostRequestBuilder doNotCacheResponse() {
            useCaches = false;
            return this;
        }

        public Request build() {
            return new Request(url, useCaches);
        }
    }

    public static class Request {
        private final String url;
        private final boolean useCaches;

        Request(String url, boolean useCaches) {
            this.url = url;
            this.useCaches = useCaches;
        }

        public Observable<String> getStringObservable() {
            return Observable.fromCallable(() -> {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    connection.setRequestMethod("POST");
                    connection.setUseCaches(useCaches);
                    connection.setDoOutput(true);
                    connection.getOutputStream().close();
                    int status = connection.getResponseCode();
                    if (status / 100 != 2) {
                        throw new IOException("HTTP " + status + " for " + url);
                    }
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                        return body.toString(StandardCharsets.UTF_8.name());
                    }
                } finally {
                    connection.disconnect();
                }
            });
        }
    }
}
