/*
 * Exception carrying a numeric code. network() maps a throwable from the networking stack to a
 * negative code from -10012 to -10018 and a localized message, which it reads through the
 * AbsApplication singleton.
 */
package com.weltevel.baselib.api;

import com.weltevel.baselib.abs.AbsApplication;
import com.weltevel.tv.R;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import retrofit2.HttpException;

public class AppException extends Exception {

    private int code;

    public AppException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static AppException network(Throwable e) {

        // The branches are tested in order. ConnectException is a SocketException but matches here
        // first, so it gets -10012, not -10014. SocketTimeoutException is not a SocketException
        // and reaches the timeout branch (-10016). Every branch except the last needs
        // AbsApplication.getInstance() to be non-null.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new AppException(-10012, AbsApplication.getInstance().getString(R.string.network_not_connected)); //均视为网络错误
        } else if (e instanceof HttpException || e instanceof com.jakewharton.retrofit2.adapter.rxjava2.HttpException) {

            return new AppException(-10013, AbsApplication.getInstance().getString(R.string.network_error_connected));
        } else if (e instanceof SocketException) {

            return new AppException(-10014, AbsApplication.getInstance().getString(R.string.network_error_connected));
        } else if (e instanceof JSONException) {
            return new AppException(-10015, AbsApplication.getInstance().getString(R.string.xml_parser_failed));
        } else if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
            return new AppException(-10016, AbsApplication.getInstance().getString(R.string.http_exception_error));
        } else if (e instanceof ClassCastException) {
            return new AppException(-10017, AbsApplication.getInstance().getString(R.string.xml_parser_failed));
        } else {
            // Any type not matched above keeps its toString text as the message, class name
            // included.
            return new AppException(-10018, e.toString());
        }

    }

}
