package com.lordalia.stvgamesdk.plugin.net;

import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** JsonCallback's two reply shapes: the status/code envelope and a plain body. */
@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {

    /**
     * A bare 200 reply carrying the given JSON body. 0 is passed as the request id.
     */
    private static LoginBtnItem parse(String body) throws Exception {
        Response response = new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/x").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
        // The callbacks stay empty: only parsing is tested.
        return new JsonCallback<LoginBtnItem>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(LoginBtnItem response) {
            }
        }.parseNetworkResponse(response, 0);
    }

    @Test
    public void envelopeDataAndPlainBodiesBothParse() throws Exception {
        // With status 1, data is unwrapped and parsed as the item.
        assertEquals(2, parse("{\"status\":1,\"code\":200,\"message\":\"ok\",\"data\":{\"loginType\":2}}").getLoginType());
        // A body without the envelope is parsed whole.
        assertEquals(3, parse("{\"loginType\":3}").getLoginType());
    }

    @Test
    public void dataThatDoesNotParseFailsInsteadOfGivingNull() {
        // A non-numeric loginType must throw Gson's JsonSyntaxException in both shapes, not yield
        // null.
        for (String body : new String[]{"{\"status\":1,\"code\":200,\"message\":\"ok\",\"data\":{\"loginType\":\"x\"}}",
                "{\"loginType\":\"x\"}"}) {
            try {
                parse(body);
                fail(body);
            } catch (Exception expected) {
                assertTrue(expected instanceof com.google.gson.JsonSyntaxException);
            }
        }
    }

    @Test
    public void envelopeWithStatus0FailsWithItsMessage() throws Exception {
        try {
            // Status 0 throws, with the envelope's message as the exception message.
            parse("{\"status\":0,\"code\":100,\"message\":\"token invalid\"}");
            fail();
        } catch (Exception expected) {
            assertEquals("token invalid", expected.getMessage());
        }
    }
}
