/*
 * Represents one HTTP request whose results are delivered to a native object identified by
 * jniHandle. The constructor fixes method, URI (with extra query parameters merged in), headers,
 * and either a fixed body or a queue for chunked body writes; start hands the connection to
 * HttpEngine.start. The callbacks didBecomeWritable, didReceiveResponse, didReceiveBodyData and
 * didFinish fill a pooled PacketHolder and post it to handler, and handleMessage then calls the
 * matching native method on the handler's thread and returns holders and body buffers to the
 * shared static pools. After cancel sets isCancelled, queued messages are still drained but no
 * longer reach native code.
 */
package ru.yandex.core;

import android.os.Handler;
import android.os.Message;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import unnamed.BufferFactory;
import unnamed.HolderFactory;
import unnamed.ObjectPool;
import unnamed.PacketHolder;

public abstract class AbstractSyncConnection implements Handler.Callback, Comparable<AbstractSyncConnection>, Runnable {
    private static final int MSG_BECOME_WRITABLE = 0;
    private static final int MSG_RECIEVE_RESPONSE = 1;
    private static final int MSG_RECIEVE_BODY_DATA = 2;
    private static final int MSG_RECIEVE_FINISH = 3;
    protected static final int CHUNK_SIZE = 16384;

    /**
     * Lock object shared by both pools and by cancel.
     */
    private static Object reusableMonitor = new Object();

    /**
     * Shared by every connection; body-data arrays released in handleMessage are returned here.
     */
    protected static ObjectPool<byte[]> byteArrayPool = new ObjectPool<byte[]>(reusableMonitor, new BufferFactory(null), 50);
    private static ObjectPool<PacketHolder> messagePool = new ObjectPool<PacketHolder>(reusableMonitor, new HolderFactory(null), 1000);

    protected boolean chunked;
    protected int priority;
    protected long creationTime;
    protected Header[] headers;
    protected String method;
    protected LinkedBlockingQueue<byte[]> bodyQueue;
    protected byte[] body;
    protected URI uri;
    protected int timeout;
    protected boolean isRedirectPermitted;
    protected long jniHandle;
    protected Handler handler;
    /**
     * volatile, so a write by closeWrite becomes visible to other threads without locking.
     */
    protected volatile boolean bodyWriteClosed = false;
    protected boolean isCancelled = false;


    protected AbstractSyncConnection() {
    }

    protected AbstractSyncConnection(long jniHandle, long creationTime, int priority,
                                     int timeout, String method, String url, boolean chunked, boolean isRedirectPermitted,
                                     byte[] body, String queryParameterNames[], String queryParameterValues[],
                                     String headerNames[], String headerValues[]) {
        // Handler(Callback) binds to the Looper of the constructing thread, so the constructor
        // must run on a thread that has one, and every handleMessage call runs on that thread.
        this.handler = new Handler(this);
        this.jniHandle = jniHandle;
        this.creationTime = creationTime;
        this.priority = priority;
        this.timeout = timeout;
        this.method = method;
        try {
            uri = getURI(url, queryParameterNames, queryParameterValues);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // A malformed URL is rethrown unchecked, so callers need not declare
            // URISyntaxException.
            throw new RuntimeException("Invalid url:" + url);
        }
        this.chunked = chunked;
        this.isRedirectPermitted = isRedirectPermitted;
        if (chunked) {
            this.body = null;
            bodyQueue = new LinkedBlockingQueue<byte[]>();
            // Chunked connections post a writable notice at once, so the native side is told
            // immediately that body writing is possible.
            didBecomeWritable();
        } else {
            this.body = body;
            bodyQueue = null;
        }
        // headerValues must be at least as long as headerNames; each pair becomes one BasicHeader
        // in the same order.
        headers = new Header[headerNames.length];
        for (int i = 0; i < headerNames.length; i++) {
            headers[i] = new BasicHeader(headerNames[i], headerValues[i]);
        }
    }


    @Override
    protected void finalize() throws Throwable {
        // Frees the native counterpart when this object is garbage-collected.
        releaseNative(jniHandle);
        super.finalize();
    }

    @Override
    public int compareTo(AbstractSyncConnection another) {
        // Higher priority sorts first: with priorities 5 and 3, 3 - 5 = -2, so the 5 comes first.
        // At equal priority the earlier creationTime sorts first, and the result is never 0.
        if (priority == another.priority) {
            return (creationTime < another.creationTime) ? (-1) : (1);
        } else {
            return another.priority - priority;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        PacketHolder holder = (PacketHolder) msg.obj;
        // A cancelled connection skips native delivery but still returns any body buffer to
        // byteArrayPool.
        if (isCancelled) {
            if (holder.data != null) {
                byteArrayPool.release(holder.data);
            }
        } else {
            switch (msg.what) {
                case MSG_BECOME_WRITABLE:
                    didBecomeWritable(jniHandle);
                    break;
                case MSG_RECIEVE_RESPONSE:
                    didReceiveResponse(jniHandle, holder.status, holder.length, holder.names, holder.values);
                    break;
                case MSG_RECIEVE_BODY_DATA:
                    didReceiveBodyData(jniHandle, holder.data, holder.offset, holder.count);
                    byteArrayPool.release(holder.data);
                    break;
                case MSG_RECIEVE_FINISH:
                    didFinish(jniHandle, holder.flags);
                    break;
                default:
                    break;
            }
        }
        // References are cleared before pooling so an idle holder keeps no arrays reachable; every
        // path, cancelled or not, returns the holder.
        holder.data = null;
        holder.names = null;
        holder.values = null;
        messagePool.release(holder);
        // true tells the Handler the message is fully handled.
        return true;
    }

    public void start() {
        HttpEngine.start(this);
    }

    public void cancel() {
        // Locks the monitor shared with the pools; chunked connections also get a zero-length
        // array in bodyQueue, the same marker closeWrite queues.
        synchronized (reusableMonitor) {
            isCancelled = true;
            if (chunked) {
                bodyQueue.offer(new byte[0]);
            }
        }
    }

    public int writeToBody(byte[] data) {
        // Valid only for chunked connections, since bodyQueue is null otherwise; the queue is
        // unbounded, so the whole array length is reported.
        bodyQueue.offer(data);
        return data.length;
    }

    public void closeWrite() {
        // The flag is set before the zero-length marker is queued, so it is already true by the
        // time the marker can be taken.
        bodyWriteClosed = true;
        bodyQueue.offer(new byte[0]);
    }

    protected static URI getURI(String url, String queryParameterNames[], String queryParameterValues[]) throws URISyntaxException {
        URI hostURI = new URI(url);
        if (queryParameterNames.length != 0) {
            String scheme = hostURI.getScheme();
            String userInfo = hostURI.getRawUserInfo();
            String host = hostURI.getHost();
            int port = hostURI.getPort();
            String path = hostURI.getRawPath();
            String query = hostURI.getRawQuery();
            String fragment = hostURI.getRawFragment();

            StringBuilder queryBuilder = new StringBuilder();

            if (query != null) {
                queryBuilder.append(query);
            }
            for (int i = 0; i < queryParameterNames.length; i++) {
                // A separator goes before every pair except the first one when the URL had no
                // query.
                if (i != 0 || query != null) {
                    queryBuilder.append('&');
                }
                queryBuilder.append(queryParameterNames[i]);
                queryBuilder.append('=');
                queryBuilder.append(queryParameterValues[i]);
            }

            StringBuilder hrefBuilder = new StringBuilder();

            if (scheme != null) {
                hrefBuilder.append(scheme);
                hrefBuilder.append("://");
            }
            if (userInfo != null) {
                hrefBuilder.append(userInfo);
                hrefBuilder.append('@');
            }
            if (host != null) {
                hrefBuilder.append(host);
            }
            // getPort returns -1 when the URL has no explicit port, so a port is written back only
            // when one was given.
            if (port != -1) {
                hrefBuilder.append(':');
                hrefBuilder.append(port);
            }
            if (path != null) {
                hrefBuilder.append(path);
            }
            if (queryBuilder.length() > 0) {
                hrefBuilder.append('?');
                hrefBuilder.append(queryBuilder.toString());
            }
            if (fragment != null) {
                hrefBuilder.append('#');
                hrefBuilder.append(fragment);
            }

            // Raw components are reassembled, so escaped characters in the original stay escaped
            // here.
            hostURI = new URI(hrefBuilder.toString());
        }
        return hostURI;
    }

    static String[][] convertHeadersToJni(Map<String, List<String>> headers) {
        // Flattens the header map into parallel name and value arrays for the native side, in the
        // map's iteration order.
        String names[] = new String[headers.size()];
        String values[] = new String[headers.size()];
        int count = 0;
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            names[count] = entry.getKey();
            if (names[count] == null) {
                // A null key is stored as an empty string so no null name reaches the native side.
                names[count] = "";
            }
            if (!entry.getValue().isEmpty()) {
                List<String> valueList = entry.getValue();
                if (valueList.size() == 1) {
                    values[count] = valueList.get(0);
                } else {
                    Iterator<String> iter = valueList.iterator();
                    StringBuilder value = new StringBuilder();
                    // Several values are joined with "; ", so [a, b] becomes "a; b"; an empty list
                    // gives "".
                    value.append(iter.next());
                    while (iter.hasNext()) {
                        value.append("; ");
                        value.append(iter.next());
                    }
                    values[count] = value.toString();
                }
            } else {
                values[count] = "";
            }
            count++;
        }
        return new String[][]{names, values};
    }

    /**
     * The static native overloads take the handle explicitly and are called only from
     * handleMessage; the same-named instance methods below only post messages.
     */
    native private static void didBecomeWritable(long jniHandle);

    void didBecomeWritable() {
        PacketHolder obj;
        // Posts an empty holder; only the message type matters for this notice.
        obj = messagePool.acquire();
        handler.sendMessage(handler.obtainMessage(MSG_BECOME_WRITABLE, obj));
    }

    native private static void didReceiveResponse(long jniHandle, int status, long length, String names[], String values[]);

    void didReceiveResponse(int status, long length, Map<String, List<String>> headers) {
        String names[], values[];
        // Header conversion happens on the calling thread, so only finished arrays travel in the
        // message.
        String temp[][] = convertHeadersToJni(headers);
        names = temp[0];
        values = temp[1];
        PacketHolder obj;
        obj = messagePool.acquire();
        obj.status = status;
        obj.length = length;
        obj.names = names;
        obj.values = values;
        handler.sendMessage(handler.obtainMessage(MSG_RECIEVE_RESPONSE, obj));
    }

    native private static void didReceiveBodyData(long jniHandle, byte data[], int offset, int count);

    void didReceiveBodyData(byte data[], int offset, int count) {
        PacketHolder obj;
        obj = messagePool.acquire();
        // Ownership of the array passes to the message: handleMessage releases it into
        // byteArrayPool after delivery or on cancel, so callers must not reuse it.
        obj.data = data;
        obj.offset = offset;
        obj.count = count;
        handler.sendMessage(handler.obtainMessage(MSG_RECIEVE_BODY_DATA, obj));
    }

    native private static void didFinish(long jniHandle, int error);

    void didFinish(int error) {
        PacketHolder obj;
        obj = messagePool.acquire();
        // The error code travels in the holder's flags field, which handleMessage passes to the
        // native didFinish.
        obj.flags = error;
        handler.sendMessage(handler.obtainMessage(MSG_RECIEVE_FINISH, obj));
    }

    native private static void releaseNative(long jniHandle);
}
