/*
 * Robolectric tests for the network layer's fixed values: where an AbsAction sends its request,
 * which code and string resource AppException.network gives each failure type, and how ResultCode
 * looks up a server code. Expected messages are read from the app's resources, so the assertions
 * follow the strings themselves.
 */
package com.weltevel.baselib.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.weltevel.baselib.abs.AbsAction;
import com.weltevel.tv.R;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Request target, error mapping and result codes.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Test
    public void actionTargetsTheRootUrlAtVersionOne() {
        AbsAction action = AbsAction.newInstance("x");
        assertEquals("x", action.mAction);
        assertEquals("https://tv.service.example/live/v7/interface/", action.mRequestUrl);
        assertEquals(1, action.mVersion);
    }

    /**
     * Passes e.toString() as the assertion message, so a failing line names the exception that was
     * mapped.
     */
    private void assertMapped(int code, String message, Throwable e) {
        AppException mapped = AppException.network(e);
        assertEquals(e.toString(), code, mapped.getCode());
        assertEquals(message, mapped.getMessage());
    }

    @Test
    public void networkFailuresMapToTheirCodesAndMessages() {
        Context app = RuntimeEnvironment.getApplication();
        Response<?> error = Response.error(500, ResponseBody.create(null, ""));
        assertMapped(-10012, app.getString(R.string.network_not_connected), new UnknownHostException());
        // ConnectException is a SocketException, so getting -10012 here rather than the socket
        // code -10014 pins that the connection check wins.
        assertMapped(-10012, app.getString(R.string.network_not_connected), new ConnectException());
        assertMapped(-10013, app.getString(R.string.network_error_connected), new HttpException(error));
        // Both Retrofit's HttpException and the RxJava2 adapter's class of the same name map to
        // -10013.
        assertMapped(-10013, app.getString(R.string.network_error_connected),
                new com.jakewharton.retrofit2.adapter.rxjava2.HttpException(error));
        assertMapped(-10014, app.getString(R.string.network_error_connected), new SocketException());
        assertMapped(-10015, app.getString(R.string.xml_parser_failed), new JSONException("x"));
        assertMapped(-10016, app.getString(R.string.http_exception_error), new TimeoutException());
        assertMapped(-10016, app.getString(R.string.http_exception_error), new SocketTimeoutException());
        assertMapped(-10017, app.getString(R.string.xml_parser_failed), new ClassCastException());
        IllegalStateException other = new IllegalStateException("other");
        // Anything unmatched gets -10018, with the exception's own toString as the message, here
        // "java.lang.IllegalStateException: other".
        assertMapped(-10018, other.toString(), other);
    }

    @Test
    public void resultCodeLookupFallsBackToUnknown() {
        assertEquals(ResultCode.PLEASE_LOGIN, ResultCode.getEnum(20000));
        // -10012 is a network code, not a server result, so the lookup falls back to UNKNOWN
        // rather than throwing.
        assertEquals(ResultCode.UNKNOWN, ResultCode.getEnum(-10012));
    }
}
