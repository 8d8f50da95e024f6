/*
 * Drives HttpManager's get, post and upload against a throwaway JDK HttpServer on the loopback
 * address that echoes back, in a JSON envelope, what each request carried. Each request hands its
 * outcome to an Answer, and await runs the main looper until the answer arrives and parses its
 * data. The tests check that parameters are encoded, that the saved token and the session cookie
 * travel on later requests, and that a refusal envelope, a non-JSON body and an unreachable port
 * each reach the error callback with their own toast.
 */
package com.garrafen.recharge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braritec.library.manager.HttpManager;
import com.braritec.library.model.Parameter;
import com.braritec.library.model.ResultVC;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HttpManagerTest extends AppTestCase {

    private HttpServer echo;
    private String url;

    /**
     * What the listener was handed: the data on success, the envelope on error.
     */
    private static class Answer implements HttpManager.OnHttpResponseListener {
        /**
         * volatile so a write from whichever thread delivers the answer is seen by the test thread
         * polling it in waitFor.
         */
        volatile boolean done;
        String data;
        ResultVC error;

        @Override
        public void onHttpResponseSuccess(int requestCode, String result) {
            data = result;
            done = true;
        }

        @Override
        public void onHttpResponseError(int requestCode, ResultVC resultVC, Exception e) {
            error = resultVC;
            done = true;
        }
    }

    /**
     * /echo answers 200 with what it got and sets a session cookie; /refuse answers a refusal;
     * /garbled answers text that is no envelope.
     */
    @Before
    public void startEcho() throws Exception {
        // Port 0 gives a free port for each test, and backlog 0 means the system default.
        echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", exchange -> {
            String body;
            try (Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8")) {
                // An empty body leaves the Scanner with no token, so hasNext guards next, which
                // would throw otherwise.
                body = in.useDelimiter("\\A").hasNext() ? in.next() : "";
            }
            JSONObject got = new JSONObject().fluentPut("method", exchange.getRequestMethod())
                    .fluentPut("query", exchange.getRequestURI().getRawQuery()).fluentPut("body", body)
                    .fluentPut("token", exchange.getRequestHeaders().getFirst("token"))
                    .fluentPut("cookie", exchange.getRequestHeaders().getFirst("Cookie"));
            String path = exchange.getRequestURI().getPath();
            // Every path answers HTTP 200, so /refuse and /garbled differ from a success only by
            // their body and must be told apart from the envelope, not the status.
            String answer = path.equals("/refuse") ? "{\"code\":401,\"msg\":\"Token 已失效\"}"
                    : path.equals("/garbled") ? "<html>busy</html>"
                    : JSON.toJSONString(new JSONObject().fluentPut("code", 200).fluentPut("data", got));
            // Sent on every answer, including the refusal and the garbled one.
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=s-42; Path=/");
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        echo.start();
        url = "http://127.0.0.1:" + echo.getAddress().getPort();
    }

    @After
    public void stopEcho() {
        echo.stop(0);
    }

    private static JSONObject await(Answer answer) throws Exception {
        waitFor(() -> answer.done);
        // data stays null on the error path, so a null return means the error callback fired.
        return answer.data == null ? null : JSON.parseObject(answer.data);
    }

    @Test
    public void getPostAndUploadReachTheServerWithTokenAndCookie() throws Exception {
        HttpManager http = HttpManager.getInstance();
        // Saved before the first call, since every request below is expected to carry it in the
        // token header.
        http.saveToken("t-1");
        List<Parameter> params = Arrays.asList(new Parameter("id", 5), new Parameter("type", " a&b=c#d "));

        Answer get = new Answer();
        http.get(params, url + "/echo", 7, get);
        JSONObject got = await(get);
        assertEquals("GET", got.getString("method"));
        // " a&b=c#d " arrives as a%26b%3Dc%23d: the value is trimmed, then &, = and # are
        // percent-encoded.
        assertEquals("id=5&type=a%26b%3Dc%23d", got.getString("query"));
        assertEquals("t-1", got.getString("token"));
        // The cookie from the GET answer is stored, and the POST below shows it being sent back.
        assertTrue(http.getCookie().startsWith("JSESSIONID=s-42"));

        Answer post = new Answer();
        http.post(params, url + "/echo", 7, post);
        got = await(post);
        assertEquals("POST", got.getString("method"));
        // POST carries the same encoded pairs in the body instead of the query.
        assertEquals("id=5&type=a%26b%3Dc%23d", got.getString("body"));
        assertTrue(got.getString("cookie").startsWith("JSESSIONID=s-42"));

        File picture = File.createTempFile("spot", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        Answer upload = new Answer();
        http.upload(params, "pic", Collections.singletonList(picture.getPath()), url + "/echo", 7, upload);
        got = await(upload);
        // The upload arrives as multipart form data: the file under the part name pic with its
        // file name, and each parameter as its own named part.
        assertTrue(got.getString("body").contains("name=\"pic\"; filename=\"" + picture.getName() + "\""));
        assertTrue(got.getString("body").contains("name=\"id\""));
        assertEquals("t-1", got.getString("token"));
    }

    @Test
    public void refusalUnreadableBodyAndDeadServerReachTheError() throws Exception {
        Answer refused = new Answer();
        // Null parameters are accepted for a request without a query.
        HttpManager.getInstance().get(null, url + "/refuse", 3, refused);
        assertNull(await(refused));
        assertEquals(401, refused.error.getCode());
        // The 401 envelope reaches onHttpResponseError with its code, and its msg becomes the
        // toast.
        assertEquals("Token 已失效", toast());

        Answer garbled = new Answer();
        HttpManager.getInstance().post(null, url + "/garbled", 3, garbled);
        assertNull(await(garbled));
        // A body that is not JSON gives no envelope at all, yet the error callback still fires.
        assertNull(garbled.error);
        assertEquals("程序错误", toast());

        int deadPort;
        // Binding and then closing a socket yields a port freed just before use, so the request
        // below cannot connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            deadPort = socket.getLocalPort();
        }
        Answer dead = new Answer();
        HttpManager.getInstance().get(null, "http://127.0.0.1:" + deadPort + "/x", 3, dead);
        assertNull(await(dead));
        // A failed connection is reported with code 1000 and a generic toast.
        assertEquals(1000, dead.error.getCode());
        assertEquals("程序发生错误", toast());
    }
}
