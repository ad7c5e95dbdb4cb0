/*
 * Runs one HTTP exchange for the native side on the calling thread, reporting status, headers,
 * body chunks and completion through the inherited callbacks. The request body is written either
 * in one piece or, in chunked mode, by draining bodyQueue until the writer side sets
 * bodyWriteClosed. Moved-permanently and moved-temporarily replies can be followed by opening a
 * new connection and repeating the whole loop body. The isCancelled flag is polled between
 * blocking steps. The finally block closes the streams, disconnects, and calls didFinish exactly
 * once with the final statusCode, even after an early return.
 */
package ru.yandex.core;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.Header;

public class URLConnectionImpl extends AbstractSyncConnection {
    /**
     * Caps followed redirects: with 16, the seventeenth redirect reply is delivered to the caller
     * as an ordinary response.
     */
    private static final int MAX_REDIRECTS_PERMITTED = 16;
    private static final String HTTP_HEADER_LOCATION_FIELD = "Location";
    
    URLConnectionImpl(long nativeExchange, long connectionId,
            int timeoutMs, int priority, String method, String uri,
            boolean followRedirects, boolean chunked, byte[] body,
            String[] pxTypes, String[] pxHosts, String[] pxPorts,
            String[] pxUsers) {
        super(nativeExchange, connectionId, timeoutMs, priority, method, uri,
                followRedirects, chunked, body,
                pxTypes, pxHosts, pxPorts, pxUsers);
    }

    @Override
    public void run() {
        HttpURLConnection ctx = null;
        int redirects = 0;

        URL url = null;
        // Reported by didFinish in the finally block: -1 means no response or an I/O failure, -2
        // means the reply came from another host while redirects were off, and otherwise it is the
        // HTTP code received.
        int statusCode = -1;
        OutputStream os = null;
        InputStream is = null;
        if (isCancelled) {
            return;
        }

        try {
            url = new URL(uri.toASCIIString());
            ctx = (HttpURLConnection) url.openConnection();

            // one pass per followed redirect
            while (true) {
                // Every setting is reapplied on each pass because a followed redirect replaces ctx
                // with a fresh, unconfigured connection.
                ctx.setAllowUserInteraction(false);
                ctx.setRequestMethod(method);
                ctx.setConnectTimeout(timeout);
                ctx.setReadTimeout(timeout);

                // This is the inherited request header list; the local map declared further down
                // shadows it only from its declaration onward.
                for (Header h : headers) {
                    ctx.setRequestProperty(h.getName(), h.getValue());
                }

                if (isCancelled) {
                    return;
                }
                
                ctx.setDoInput(true);
                // Without a body and outside chunked mode, the request is sent with no output
                // stream at all.
                if (!chunked && (body == null || body.length == 0)) {
                    ctx.connect();
                } else {
                    if (!chunked) {
                        ctx.setDoOutput(true);
                        // Fixed-length mode sends a Content-Length of body.length and streams the
                        // bytes instead of buffering them.
                        ctx.setFixedLengthStreamingMode(body.length);
                        ctx.connect();
                        
                        os = ctx.getOutputStream();
                        os.write(body);
                        os.flush();
                        os.close();
                    } else {
                        ctx.setDoOutput(true);
                        // A chunk length of 0 selects the default chunk size.
                        ctx.setChunkedStreamingMode(0);
                        ctx.connect();
                        
                        if (isCancelled) {
                            return;
                        }

                        os = ctx.getOutputStream();
                        
                        // Each pass blocks until at least one chunk is queued, then sends it
                        // together with everything else already waiting.
                        while (!bodyWriteClosed && !isCancelled) {
                            byte[] tmp = flattenByteQueue(bodyQueue, true);
                            if (tmp.length > 0) {
                                os.write(tmp);
                                os.flush();
                            }
                        }
                        
                        if (isCancelled) {
                            os.close();
                            return;
                        }
                        
                        // Collects without blocking whatever was queued before bodyWriteClosed was
                        // seen, so the tail of the body is not lost.
                        os.write(flattenByteQueue(bodyQueue, false));
                        os.flush();
                        os.close();
                    }
                }

                // the request body has already been written and closed
                os = null;

                if (isCancelled) {
                    return;
                }

                statusCode = ctx.getResponseCode();

                if (isCancelled) {
                    return;
                }
                
                List<String> location = null;
                // These response headers are both checked for Location and handed to
                // didReceiveResponse.
                Map<String, List<String>> headers = ctx.getHeaderFields();

                if (isRedirectPermitted) {
                    // Chunked requests are not redirected because their body has already been
                    // drained from bodyQueue and cannot be sent again.
                    if (!chunked && (statusCode == HttpURLConnection.HTTP_MOVED_PERM
                          || statusCode == HttpURLConnection.HTTP_MOVED_TEMP)) {
                        // The counter rises on each redirect reply: replies 1 to 16 are followed
                        // if they carry a Location, and the 17th is delivered as is.
                        if (++redirects > MAX_REDIRECTS_PERMITTED) {
                            location = null; // too many redirects, deliver this response
                        } else {
                            location = headers.get(HTTP_HEADER_LOCATION_FIELD);
                        }
                        if (location != null && !location.isEmpty()) {
                            ctx.disconnect();
                            url = new URL(location.get(0));
                            ctx = (HttpURLConnection) url.openConnection();
                            continue;
                        }
                    }
                } else {
                    // Compares the requested host with the host the connection reports after the
                    // response; a mismatch finishes the exchange with -2.
                    if (!url.getHost().equals(ctx.getURL().getHost())) {
                        // redirected to another host although redirects are not permitted
                        ctx.disconnect();
                        statusCode = -2;
                        return;
                    }
                }

                // Called before the body is read, so the receiver learns the status and length
                // first.
                didReceiveResponse(statusCode, ctx.getContentLength(), headers);
                // When getInputStream throws, the exchange ends with the status already received
                // and no body.
                try {
                    is = ctx.getInputStream();
                } catch (IOException e) {
                    // no body available: finish with the received status code
                    return;
                }

                if (isCancelled) {
                    return;
                }

                while (!isCancelled) {
                    byte[] tmpReadBuffer = byteArrayPool.acquire();
                    // Each filled pool buffer is passed to didReceiveBodyData; only the buffer
                    // that hits end of stream or cancellation is returned to the pool here.
                    int tmpBytesRead = is.read(tmpReadBuffer, 0, 16384);
                    if (tmpBytesRead < 0 || isCancelled) {
                        byteArrayPool.release(tmpReadBuffer);
                        break;
                    }
                    didReceiveBodyData(tmpReadBuffer, 0, tmpBytesRead);
                }
                // Leaves the redirect loop once a response has been delivered.
                break;
            }
        } catch (MalformedURLException mue) {
            // statusCode is left unchanged here, so a malformed Location reports the redirect
            // status.
            Log.e("HttpNativeExchange", "MalformedURLException: " + uri);
        } catch (IOException ioe) {
            Log.e("HttpNativeExchange", ioe.getClass().toString() + " " + ioe.getMessage() + " on: " + uri);
            statusCode = -1;
        } finally {
            // os is non-null only if a write failed before it was cleared, because a completed
            // body write sets it to null.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Log.d("HttpNativeExchange", "out.close error");
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.d("HttpNativeExchange", "in.close error");
                }
            }
            if (ctx != null) {
                ctx.disconnect();
            }
            // Runs on every exit path, including cancellation and early returns, so the native
            // side always gets one final status.
            didFinish(statusCode);
        }
    }
    
    /**
     * Joins queued chunks into one array in queue order; with block set, it first waits for a
     * chunk, and an interrupt yields an empty array. For example, queued chunks of 3 and 5 bytes
     * become one 8-byte array.
     */
    private byte[] flattenByteQueue(LinkedBlockingQueue<byte[]> queue, boolean block) {
        ArrayList<byte[]> list = new ArrayList<byte[]>();
        if (block) {
            byte[] tmpRead;
            try {
                tmpRead = queue.take();
            } catch (InterruptedException e) {
                return new byte[0];
            }
            list.add(tmpRead);
        }

        queue.drainTo(list);

        int byteArrTotalLength = 0;
        for (byte[] bytes : list) {
            byteArrTotalLength += bytes.length;
        }

        byte[] totalBytes = new byte[byteArrTotalLength];
        int copyStart = 0;
        for (byte[] tmp : list) {
            System.arraycopy(tmp, 0, totalBytes, copyStart, tmp.length);
            copyStart += tmp.length;
        }
        return totalBytes;
    }
}
