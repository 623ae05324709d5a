/*
 * Robolectric tests for the JSON helper: bean round trips, list parsing, object and array validity
 * checks, and the readers that pull play URLs or tokens out of provider answers. Bad or incomplete
 * input is checked to come back as an empty value instead of an exception.
 */
package com.weltevel.baselib.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weltevel.tv.service.DnsBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * JSON parsing and the play-URL helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class JSONTest {

    @Test
    public void beansRoundTripAndArraysParseIntoLists() {
        String json = JSON.toJSONString(new DnsBean("線路5", "Comodo DNS", "8.26.56.26", "8.20.247.20"));
        DnsBean bean = JSON.parseObject(json, DnsBean.class);
        assertEquals("線路5", bean.showName);
        assertEquals("8.20.247.20", bean.dnsIp1);

        // The second element has only showName; its other fields stay unset, while the list still
        // holds two beans.
        List<DnsBean> list = JSON.parseArray("[" + json + ",{\"showName\":\"線路2\"}]", DnsBean.class);
        assertEquals(2, list.size());
        assertEquals("Comodo DNS", list.get(0).dnsName);
        assertEquals("線路2", list.get(1).showName);
        // Malformed JSON gives an empty list, not an exception or null.
        assertTrue(JSON.parseArray("[{broken", DnsBean.class).isEmpty());
    }

    @Test
    public void validityChecksTellObjectsFromArrays() {
        assertTrue(JSON.isValidObject("{\"a\":1}"));
        assertFalse(JSON.isValidObject("[1]"));
        assertFalse(JSON.isValidObject("{broken"));
        assertTrue(JSON.isValidArray("[1]"));
        assertFalse(JSON.isValidArray("{\"a\":1}"));
        // A null string is reported as invalid instead of throwing.
        assertFalse(JSON.isValidArray(null));
    }

    @Test
    public void playUrlsAreReadOnlyFromSuccessfulAnswers() {
        assertEquals("t", JSON.parseFainToken("{\"state\":\"SUCCESS\",\"token\":\"t\"}"));
        // A state other than success gives an empty string, even though a token is present.
        assertEquals("", JSON.parseFainToken("{\"state\":\"fail\",\"token\":\"t\"}"));
        assertEquals("u", JSON.getFainUrl("{\"state\":\"success\",\"data\":{\"url\":\"u\"}}"));
        // A success answer without data gives null, not an empty string.
        assertNull(JSON.getFainUrl("{\"state\":\"success\"}"));
        // The query string after the stream path is dropped.
        assertEquals("a/live.m3u8", JSON.parseHappyUrl("{\"result\":{\"source\":\"a/live.m3u8?token=x\"}}"));
        assertEquals("", JSON.parseHappyUrl(""));
        assertEquals("u1", JSON.parse4GTVJson("{\"Success\":true,\"Data\":{\"flstURLs\":[\"u1\",\"u2\"]}}"));
        // An empty URL list gives an empty string; otherwise the first URL is taken.
        assertEquals("", JSON.parse4GTVJson("{\"Success\":true,\"Data\":{\"flstURLs\":[]}}"));
    }
}
