package com.lordalia.stvgamesdk.plugin.net;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 记录每次请求的日志。同一请求的每一行带同一个 hashCode，第一行为 "HTTP-LOG-START=&lt;url&gt;"，最后一行为 "HTTP-LOG-END"
 */
public class CustomLoggerInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final long MAX_BODY = 64 * 1024;

    public enum Level {
        /* 不记录 */
        NONE,
        /* 请求行与响应行 */
        BASIC,
        /* 再加上头 */
        HEADERS,
        /* 再加上请求体与响应体 */
        BODY
    }

    public interface Logger {
        void log(int hashCode, String message);
    }

    private final Logger logger;
    /**
     * volatile so that a setLevel call made on another thread is seen by the next request. Logging
     * stays at NONE until setLevel is called.
     */
    private volatile Level level = Level.NONE;

    public CustomLoggerInterceptor(Logger logger) {
        this.logger = logger;
    }

    public CustomLoggerInterceptor setLevel(Level level) {
        this.level = level == null ? Level.NONE : level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The level is read once, so a single request logs at one level even if setLevel runs
        // during the call.
        Level level = this.level;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        // Every line of this request carries this hash, so lines from concurrent calls can be
        // grouped again.
        int hash = request.hashCode();
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;

        logger.log(hash, "HTTP-LOG-START=" + request.url());
        logger.log(hash, "--> " + request.method() + " " + request.url());
        if (logHeaders) {
            logHeaders(hash, request.headers());
        }
        RequestBody requestBody = request.body();
        if (logBody && requestBody != null) {
            Buffer buffer = new Buffer();
            // The body is copied into a buffer for logging. It is decoded with the charset of its
            // content type, or UTF-8 when none is given.
            requestBody.writeTo(buffer);
            logger.log(hash, buffer.readString(charset(requestBody.contentType())));
        }

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(hash, "<-- HTTP FAILED: " + e);
            // END is written before the rethrow, so every START still has a matching END.
            logger.log(hash, "HTTP-LOG-END");
            throw e;
        }
        // Integer division drops fractions. For example, 1,999,999 ns logs as 1ms.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        logger.log(hash, "<-- " + response.code() + " " + response.message() + " (" + tookMs + "ms)");
        if (logHeaders) {
            logHeaders(hash, response.headers());
        }
        ResponseBody body = response.body();
        if (logBody && body != null) {
            // peekBody copies at most 64 KiB and does not consume the response, so the caller can
            // still read the whole body. Longer bodies are logged cut short.
            ResponseBody peeked = response.peekBody(MAX_BODY);
            logger.log(hash, peeked.string());
        }
        logger.log(hash, "HTTP-LOG-END");
        return response;
    }

    private void logHeaders(int hash, Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            logger.log(hash, headers.name(i) + ": " + headers.value(i));
        }
    }

    private static Charset charset(MediaType type) {
        Charset charset = type == null ? null : type.charset(UTF8);
        return charset == null ? UTF8 : charset;
    }
}
