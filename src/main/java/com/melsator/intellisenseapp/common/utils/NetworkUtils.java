/*
 * Checks whether the app server's host and port accept a TCP connection. ping3 parses the server
 * address, runs up to three timed connection attempts on a new worker thread, and blocks on the
 * result.
 */
package com.melsator.intellisenseapp.common.utils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import okhttp3.HttpUrl;

// 网络连通性检查
public class NetworkUtils {
    private static final int TRIES = 3;
    private static final int TIMEOUT_MS = 1000;

    /**
     * 应用的服务器是否连得上：对 AppUtils.getServerAddress() 的主机和端口最多试 3 次 TCP 连接(每次 1 秒超时)。
     * 连上返回 1，否则 0。调用方多在主线程，所以连接放在一个工作线程里做，这里等它的结果。
     */
    public static Integer ping3() {
        final HttpUrl url = HttpUrl.parse(AppUtils.getServerAddress());
        // HttpUrl.parse returns null for an address that isn't a valid http or https URL, and that
        // counts as unreachable.
        if (url == null) {
            return 0;
        }
        FutureTask<Integer> task = new FutureTask<Integer>(new Callable<Integer>() {
            @Override
            public Integer call() {
                for (int i = 0; i < TRIES; i++) {
                    Socket socket = new Socket();
                    try {
                        // url.port() falls back to 80 or 443 when the address has no explicit
                        // port.
                        socket.connect(new InetSocketAddress(url.host(), url.port()), TIMEOUT_MS);
                        return 1;
                    } catch (IOException e) {
                        // 再试
                    } finally {
                        try {
                            // The finally block closes every socket, including the one that
                            // connected, before the 1 is handed back.
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                return 0;
            }
        });
        new Thread(task, "ping3").start();
        try {
            // get blocks the caller until the worker finishes, and the connect timeouts alone add
            // up to at most 3 × 1000 ms. Interruption or a failure inside the task returns 0.
            return task.get();
        } catch (Exception e) {
            return 0;
        }
    }
}
