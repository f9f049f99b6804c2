/*
 * Wraps another OkHttp request body to report upload progress. Type and length pass straight
 * through, and writeTo sends the wrapped body's bytes through a counting sink that calls the
 * listener after each chunk reaches the real sink.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports how many of its bytes have been written.
 */
public class UploadFileRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final UploadBodyListener listener;

    public UploadFileRequestBody(RequestBody requestBody, UploadBodyListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The total is read once, before any byte is written, and each progress call compares
        // against it.
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            private long written = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null) {
                    // Example: a 3000-byte body written as 2048 and then 952 bytes reports (2048,
                    // 3000, true) and then (3000, 3000, false).
                    listener.onProgress(written, total, written < total);
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        requestBody.writeTo(buffered);
        // The flush pushes bytes still held in the Okio buffer into the counting sink; without it
        // the last chunk may be neither sent nor counted.
        buffered.flush();
    }

    public interface UploadBodyListener {
        /**
         * @param isLoading true until the last byte is written
         */
        void onProgress(long current, long total, boolean isLoading);
    }
}
