// Stand-in for the HTTP client (OkHttpClient) of the HTTP request library, under the obfuscated
// name c.x the code calls, with its builder c.x.a_2. The requests (com.lzy.okgo.request) read its
// interceptors and timeouts and do the work with java.net.HttpURLConnection.
package c;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class x {
    public final List<com.lzy.okgo.interceptor.HttpLoggingInterceptor> interceptors;
    public final int connectTimeout;
    public final int readTimeout;

    private x(a_2 builder) {
        interceptors = new ArrayList<>(builder.interceptors);
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
    }

    public static class a_2 {
        private final List<com.lzy.okgo.interceptor.HttpLoggingInterceptor> interceptors = new ArrayList<>();
        private int connectTimeout = 10000;
        private int readTimeout = 10000;

        public a_2 a(com.lzy.okgo.interceptor.HttpLoggingInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /** Connect timeout. */
        public a_2 a(long timeout, TimeUnit unit) {
            connectTimeout = (int) unit.toMillis(timeout);
            return this;
        }

        /** Read timeout. */
        public a_2 b(long timeout, TimeUnit unit) {
            readTimeout = (int) unit.toMillis(timeout);
            return this;
        }

        /** Write timeout: HttpURLConnection has none, so it is taken and not used. */
        public a_2 c(long timeout, TimeUnit unit) {
            return this;
        }

        public x a() {
            return new x(this);
        }
    }
}
